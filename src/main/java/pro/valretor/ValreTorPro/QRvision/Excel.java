package pro.valretor.valreTorPro.QRvision;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The organisers' results workbook. The first sheet lists the riders (Dorsal, Nombre and, for
 * teams, Equipo) from the server's GetEquipos answer:
 * {@code <equipos><equipo nombre="..."><piloto dorsal="7" nombre="..."/>...</equipo></equipos>}.
 * Each stage report read from a rider's QR goes to the sheet named after its roadbook, one row
 * per rider: dorsal, track, then date and time of each waypoint.
 */
public class Excel {
    /**
     * An empty string means the last operation succeeded. The messages from ExcelWrite start with
     * a newline.
     */
    public String error = "";
    /**
     * Filled by ExcelWrite from the QR text: -1 until a report has been parsed.
     */
    public int dorsal = -1;
    public String etapa = "";
    private final String path;

    /** Opens the workbook at path; error stays "" only when it exists and loads. */
    public Excel(String path) {
        this.path = path;
        // The workbook is opened only to check it and is closed at once.
        try (Workbook wb = open()) {
            if (wb.getNumberOfSheets() == 0) error = "El libro no tiene hojas";
        } catch (Exception e) {
            error = "No se puede abrir " + path + ": " + e.getMessage();
        }
    }

    private Workbook open() throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return WorkbookFactory.create(in);
        }
    }

    private void save(Workbook wb) throws Exception {
        // Overwrites the file at path with the whole workbook.
        try (FileOutputStream out = new FileOutputStream(path)) {
            wb.write(out);
        }
    }

    /** Writes a new workbook from the GetEquipos XML; team adds each rider's team. */
    public boolean CreateNew(String xml, boolean team) {
        try (Workbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("Participantes");
            Row head = sheet.createRow(0);
            head.createCell(0).setCellValue("Dorsal");
            head.createCell(1).setCellValue("Nombre");
            if (team) head.createCell(2).setCellValue("Equipo");
            NodeList riders = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName("piloto");
            for (int i = 0; i < riders.getLength(); i++) {
                Element r = (Element) riders.item(i);
                Row row = sheet.createRow(i + 1);
                // A dorsal that is not a number makes parseInt throw, so nothing is saved and
                // error is set.
                row.createCell(0).setCellValue(Integer.parseInt(r.getAttribute("dorsal")));
                row.createCell(1).setCellValue(r.getAttribute("nombre"));
                // The team is the nombre attribute of the enclosing equipo element.
                if (team) row.createCell(2).setCellValue(((Element) r.getParentNode()).getAttribute("nombre"));
            }
            save(wb);
            error = "";
            return true;
        } catch (Exception e) {
            error = "No se puede crear " + path + ": " + e.getMessage();
            return false;
        }
    }

    /** Records a rider's stage report (the QR text ResumenEtapa writes) in the rider's row. */
    public void ExcelWrite(String qr) {
        String[] lines = qr.split("\n");
        try (Workbook wb = open()) {
            dorsal = Integer.parseInt(lines[0].trim());
            etapa = lines[1].trim();
            // The rider must be listed in the first sheet; otherwise nothing is written.
            if (findRow(wb.getSheetAt(0), dorsal) == null) {
                error = "\nEl dorsal " + dorsal + " no está en el libro";
                return;
            }
            // POI replaces characters that are not allowed in sheet names and cuts the name to 31
            // characters.
            String name = WorkbookUtil.createSafeSheetName(etapa);
            Sheet sheet = wb.getSheet(name) != null ? wb.getSheet(name) : wb.createSheet(name);
            if (sheet.getRow(0) == null) {
                Row head = sheet.createRow(0);
                head.createCell(0).setCellValue("Dorsal");
                head.createCell(1).setCellValue("Track");
            }
            Row row = findRow(sheet, dorsal);
            if (row == null) row = sheet.createRow(sheet.getLastRowNum() + 1);
            // A rider already in the sheet keeps the same row; createCell replaces the old cells.
            row.createCell(0).setCellValue(dorsal);
            row.createCell(1).setCellValue(lines[2].trim());
            int col = 2;
            for (int i = 3; i < lines.length && !lines[i].startsWith("#"); i++) {
                String[] f = lines[i].split(",");   // nWPN,tipo,date,time,distance
                // Lines with fewer than 4 fields are skipped without taking a column.
                if (f.length < 4) continue;
                // A column's header is written by the first report that reaches it and is kept
                // afterwards.
                Cell h = sheet.getRow(0).getCell(col);
                if (h == null) sheet.getRow(0).createCell(col).setCellValue("WP" + f[0] + " " + f[1]);
                row.createCell(col++).setCellValue(f[2] + " " + f[3]);
            }
            save(wb);
            error = "";
        } catch (Exception e) {
            error = "\nNo se ha guardado: " + e.getMessage();
        }
    }

    private static Row findRow(Sheet sheet, int dorsal) {
        for (Row r : sheet) {
            Cell c = r.getCell(0);
            // Row 0 is the header. Column A below it must be numeric, because POI throws on a text
            // cell.
            if (r.getRowNum() > 0 && c != null && c.getNumericCellValue() == dorsal) return r;
        }
        return null;
    }
}
