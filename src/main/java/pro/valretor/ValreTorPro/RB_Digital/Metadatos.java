/*
 * Edits a roadbook's settings: the stage type (in-line with a cap on consecutive unvalidated
 * boxes, or free waypoint search), a visibility date range, an unlock code and two block flags.
 * onCreate opens the RoadbookRB named by the "ROADBOOK" extra, binds the views and attaches
 * listeners. It then runs cargarMetadatos, which copies the stored values into the widgets. The
 * save button runs guardarMetadatos, which writes the values back one by one and can stop early
 * with a toast. Dates travel as yyyymmdd integers, and 0 stands for no range; the RoadbookRB stays
 * open until onDestroy closes it.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Margenes;
import pro.valretor.valreTorPro.Roadbook.RoadbookRB;

public class Metadatos extends AppCompatActivity {

    /**
     * Every load and save goes through this store, which is opened in onCreate and closed in
     * onDestroy.
     */
    private RoadbookRB rb;

    private ImageButton btnInfoTipo, btnInfoClave, btnInfoBlockAuto, btnInfoBlockRoadbook;
    private RadioGroup rgTipo;
    private RadioButton rbLinea, rbWaypoints;
    private TextView tvMaxNoValidadas;
    private Spinner spMaxNoValidadas;
    private Switch switchVisibleSiempre;
    private Switch switchClave;
    private Switch switchBlockAuto;
    private Switch switchBlockRoadbook;
    private EditText etClave;
    private DatePicker dpDesde, dpHasta;
    private Button btnGuardar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metadatos);

        View layoutPrincipal = findViewById(R.id.rootLayoutMeta);
        new Margenes(layoutPrincipal);

        //region Recogemos el Roadbook
        Bundle bundle = getIntent().getExtras();
        // If the extras or the key are missing, the name is empty, and it is still passed to
        // RoadbookRB.
        String roadbookSeleccionado = (bundle != null) ? bundle.getString("ROADBOOK", "") : "";
        rb = new RoadbookRB(this, roadbookSeleccionado);
        //endregion

        //region Inicializar vistas
        btnInfoTipo = findViewById(R.id.btnInfoTipo);
        // Each of the four info buttons only opens an explanatory dialog and changes no state.
        btnInfoTipo.setOnClickListener(v -> mostrarInfoTipoRoadbook());
        btnInfoClave = findViewById(R.id.btnInfoClave);
        btnInfoClave.setOnClickListener(v -> mostrarInfoClave());
        btnInfoBlockAuto = findViewById(R.id.btnInfoBlockAuto);
        btnInfoBlockAuto.setOnClickListener(v -> mostrarInfoBlockAuto());
        btnInfoBlockRoadbook = findViewById(R.id.btnInfoBlockRoadbook);
        btnInfoBlockRoadbook.setOnClickListener(v -> mostrarInfoBlockRoadbook());

        rgTipo = findViewById(R.id.rgTipo);
        rbLinea = findViewById(R.id.rbLinea);
        rbWaypoints = findViewById(R.id.rbWaypoints);

        tvMaxNoValidadas = findViewById(R.id.tvMaxNoValidadas);
        spMaxNoValidadas = findViewById(R.id.spMaxNoValidadas);

        switchVisibleSiempre = findViewById(R.id.switchVisibleSiempre);
        switchClave = findViewById(R.id.switchClave);
        switchBlockAuto = findViewById(R.id.switchBlockAuto);
        switchBlockRoadbook = findViewById(R.id.switchBlockRoadbook);
        etClave = findViewById(R.id.etClave);

        dpDesde = findViewById(R.id.dpDesde);
        dpHasta = findViewById(R.id.dpHasta);

        btnGuardar = findViewById(R.id.btnGuardar);
        //endregion

        //region Spinner 1-20
        Integer[] valores = new Integer[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20};
        // The item at position p holds the value p + 1, so loading selects the stored value minus
        // one and saving reads the Integer item directly.
        ArrayAdapter<Integer> adapterSpinner = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, valores);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMaxNoValidadas.setAdapter(adapterSpinner);
        //endregion

        //region Listeners
        rgTipo.setOnCheckedChangeListener((group, checkedId) -> {
            // The cap only applies to in-line stages, so its label and spinner are shown only for
            // them, and guardarMetadatos ignores the spinner otherwise.
            boolean esLinea = checkedId == R.id.rbLinea;
            tvMaxNoValidadas.setVisibility(esLinea ? View.VISIBLE : View.GONE);
            spMaxNoValidadas.setVisibility(esLinea ? View.VISIBLE : View.GONE);
        });

        // While "visible always" is on, both pickers are disabled and dimmed but keep their dates;
        // guardarMetadatos does not read them in that state.
        switchVisibleSiempre.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dpDesde.setEnabled(!isChecked);
            dpHasta.setEnabled(!isChecked);
            dpDesde.setAlpha(isChecked ? 0.4f : 1f);
            dpHasta.setAlpha(isChecked ? 0.4f : 1f);
        });

        // Turning the switch on shows "*****" when a code is already stored, as a placeholder and
        // not the code itself; turning it off hides and clears the field.
        switchClave.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etClave.setVisibility(View.VISIBLE);
                if(rb.TieneClaveDesbloqueo()){
                    etClave.setText("*****");
                }else{
                    etClave.setText("");
                }
            } else {
                etClave.setVisibility(View.GONE);
                etClave.setText("");
            }
        });

        // Focusing the field clears the placeholder, so a new code is typed from empty; if the
        // field is left untouched, saving sees "*****" and keeps the stored code.
        etClave.setOnFocusChangeListener((v,hasFocus)->{
            if(hasFocus && etClave.getText().toString().equals("*****")){
                etClave.setText("");
            }
        });
        //endregion

        //region Cargar metadatos
        cargarMetadatos();
        //endregion

        //region Guardar metadatos
        btnGuardar.setOnClickListener(v -> guardarMetadatos());
        //endregion
    }

    /**
     * Runs after the listeners are attached, so the setChecked calls here may also fire them; the
     * explicit visibility and text settings below give the same widget state either way.
     */
    private void cargarMetadatos(){
        // Etapa en Línea
        int maxNoValidada = rb.GetEtapaEnLinea();
        // A stored 0 means waypoint search, and any other value is the in-line cap.
        if (maxNoValidada == 0) {
            rbWaypoints.setChecked(true);
            tvMaxNoValidadas.setVisibility(View.GONE);
            spMaxNoValidadas.setVisibility(View.GONE);
        } else {
            rbLinea.setChecked(true);
            tvMaxNoValidadas.setVisibility(View.VISIBLE);
            spMaxNoValidadas.setVisibility(View.VISIBLE);
            // Maps the stored value v to position v - 1, e.g. 3 selects position 2, which matches
            // the 1-20 list.
            spMaxNoValidadas.setSelection(maxNoValidada - 1);
        }

        //Cargar Fechas
        cargarFechas();

        //Cargar clave desbloqueo
        boolean tieneClave = rb.TieneClaveDesbloqueo();
        switchClave.setChecked(tieneClave);

        if (tieneClave) {
            etClave.setVisibility(View.VISIBLE);
            etClave.setText("*****");
        } else {
            etClave.setVisibility(View.GONE);
            etClave.setText("");
        }

        //Bloquear Auto
        switchBlockAuto.setChecked(rb.isAutoBlock());

        //Bloquear Roadbook
        switchBlockRoadbook.setChecked(rb.isRoadbookBlock());
    }

    /**
     * Each setting is written as soon as it is read, so an early return leaves the earlier ones
     * saved: the stage type is stored before the date check, and the dates before the code check.
     */
    private void guardarMetadatos(){
        // Guardar tipo roadbook y máximo etapas no validadas
        int maxNoValidada = 0;
        if (rbLinea.isChecked()) {
            // The adapter holds Integer items, so the cast unboxes the chosen cap directly.
            maxNoValidada = (int) spMaxNoValidadas.getSelectedItem();
        }
        rb.SetEtapaEnLinea(maxNoValidada);

        // Guardar rango de fechas
        int fechaDesdeInt = 0;
        int fechaHastaInt = 0;

        // With "visible always" on, both dates stay 0 and are stored as 0, which cargarFechas
        // reads back as the always-visible case.
        if (!switchVisibleSiempre.isChecked()) {
            fechaDesdeInt = datePickerToInt(dpDesde);
            fechaHastaInt = datePickerToInt(dpHasta);

            // Validación: fecha máxima >= fecha mínima
            if (fechaHastaInt < fechaDesdeInt) {
                Toast.makeText(this,
                        "La fecha máxima no puede ser anterior a la mínima",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        rb.SetFechas(fechaDesdeInt, fechaHastaInt);

        //Validación >Clave
        if (switchClave.isChecked()) {
            // Trimming makes a code made only of spaces count as empty, which blocks the save with
            // a toast.
            String clave = etClave.getText().toString().trim();

            if (clave.isEmpty()) {
                Toast.makeText(this, "Introduce una clave", Toast.LENGTH_LONG).show();
                return; // no cerramos activity
            }

            // Solo guardar si NO es el marcador
            if (!clave.equals("*****")) {
                // Only a newly typed code replaces the stored one; the placeholder leaves it
                // unchanged.
                rb.SetClaveDesbloqueo(clave);
            }
            // Si es *****, no tocamos nada, ya está guardada

        } else {
            // Switch OFF → borrar clave
            rb.SetClaveDesbloqueo("");
        }

        // Both block flags are stored as 1 for on and 0 for off.
        rb.SetAutoBlock(switchBlockAuto.isChecked() ? 1 : 0);
        rb.SetRoadbookBlock(switchBlockRoadbook.isChecked() ? 1 : 0);

        // The activity stays open after a successful save.
        Toast.makeText(this, "Metadatos guardados correctamente", Toast.LENGTH_SHORT).show();
    }

    // Diálogo informativo
    private void mostrarInfoTipoRoadbook() {
        // The dialog has one button with a null listener, which only dismisses it.
        new AlertDialog.Builder(this)
                .setTitle("Tipos de Roadbook")
                .setMessage(
                        "🔹 ETAPA EN LÍNEA\n\n" +
                                "El participante debe seguir las casillas en orden.\n" +
                                "Se permite un número máximo de casillas consecutivas sin validar.\n\n" +
                                "👉 RECOMENDADO cuando el recorrido es guiado y el orden importa.\n\n" +
                                "👉 OBLIGATORIO en los siguientes casos:\n" +
                                "• Cuando la salida y la meta están en el mismo lugar, para evitar que al pasar por la salida se valide también la meta.\n" +
                                "• Cuando en algún punto de la etapa se va y se vuelve por la misma pista, evitando validaciones duplicadas al pasar dos veces por el mismo sitio.\n\n" +
                                "────────────────────\n\n" +
                                "🔹 BÚSQUEDA DE WAYPOINTS\n\n" +
                                "El participante puede validar los waypoints en cualquier orden.\n" +
                                "No existe una secuencia obligatoria.\n\n" +
                                "👉 Usar cuando la etapa es de orientación, exploración o búsqueda libre,\n" +
                                "y no importa el orden en el que se validen las casillas."
                )
                .setPositiveButton("Entendido", null)
                .show();
    }

    private void mostrarInfoClave() {
        new AlertDialog.Builder(this)
                .setTitle("Visibilidad del track con código")
                .setMessage(
                        "En un roadbook, por defecto, los participantes no pueden ver el track sobre el mapa.\n" +
                                "El track solo es visible para la organización (ORG).\n\n" +
                                "Activando esta opción se puede definir un código de desbloqueo para que, en caso necesario, un participante pueda hacer visible el track introduciendo dicho código.\n\n" +
                                "⚠️ El uso del código implica perder la etapa, ya que supone una ayuda extraordinaria."
                )
                .setPositiveButton("Entendido", null)
                .show();
    }

    private void mostrarInfoBlockAuto() {
        new AlertDialog.Builder(this)
                .setTitle("Bloquear el modo AUTO")
                .setMessage(
                        "En un roadbook, por defecto, los participantes pueden usar el modo AUTO.\n" +
                                "Activando esta opción se impide la utilización de la función de ayuda del modo automático, desapareciendo el botón AUTO de la aplicación. \n\n" +
                                "⚠️ Los participantes tendrán que navegar llevando la cuenta de las distancias, moviendo el roadbook manualmente con el dedo sobre la pantalla o con un mando conectado por Bluetooth."
                )
                .setPositiveButton("Entendido", null)
                .show();
    }

    private void mostrarInfoBlockRoadbook() {
        new AlertDialog.Builder(this)
                .setTitle("Bloquear el roadbook")
                .setMessage(
                        "Un roadbook, por defecto, siempre se ve en pantalla cuando se carga.\n" +
                                "Activando esta opción se impide que se vea nada del ROADBOOK en pantalla. \n\n" +
                                "👉 La utilidad, entre otras, de ocultar el roadbook, es que nadie conozca nada a cerca de la etapa hasta que no esté en carrera.\n" +
                                "⚠️ Los participantes tendrán que validar el primer waypoint del roadbook para que éste se vea en pantalla."
                )
                .setPositiveButton("Entendido", null)
                .show();
    }

    private void cargarFechas(){
        // Index 1 is read as the end date and index 2 as the start date; only the start date
        // decides the always-visible case.
        Integer[] fechas = rb.GetFechas();
        int f1 = fechas[1]; // FECHAHASTA
        int f2 = fechas[2]; // FECHADESDE

        // 🔹 CASO 1: Visible siempre
        if (f2 <= 0) {
            // A start date of 0 or less selects "visible always", and the pickers are disabled and
            // dimmed here as well, leaving them at their current dates.
            switchVisibleSiempre.setChecked(true);
            dpDesde.setEnabled(false);
            dpHasta.setEnabled(false);
            dpDesde.setAlpha(0.4f);
            dpHasta.setAlpha(0.4f);
            return;
        }

        // 🔹 CASO 2: Fechas válidas
        // 🔹 FECHADESDE -> DesdeDatePicker (f2)
        if (f2 != 0) {
            // Decoding yyyymmdd: f / 10000 gives yyyy, (f / 100) % 100 gives mm, which is shifted
            // to 0-11, and f % 100 gives dd.
            int year = f2 / 10000;
            int month = (f2 / 100) % 100 - 1; // DatePicker usa meses 0-11
            int day = f2 % 100;
            dpDesde.updateDate(year, month, day);
        }

        // 🔹 FECHAHASTA -> HastaDatePicker (f1)
        if (f1 != 0) {
            // An end date of 0 leaves the end picker at its current date.
            int year = f1 / 10000;
            int month = (f1 / 100) % 100 - 1; // DatePicker usa meses 0-11
            int day = f1 % 100;
            dpHasta.updateDate(year, month, day);
        }
    }

    /**
     * Packs the picker date as year * 10000 + month * 100 + day after shifting the month from 0-11
     * to 1-12, the inverse of the decoding in cargarFechas.
     */
    private int datePickerToInt(DatePicker picker) {
        int day = picker.getDayOfMonth();
        int month = picker.getMonth() + 1; // DatePicker devuelve 0-11
        int year = picker.getYear();
        return year * 10000 + month * 100 + day;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the roadbook store that onCreate opened.
        if (rb != null) {
            rb.close();
        }
    }
}
