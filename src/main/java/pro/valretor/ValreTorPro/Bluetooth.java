/*
 * Lets the user edit bluetooth.xml in the app's directory as plain text, and shows the codes of
 * pressed keys. onCreate loads the file into the text box. Save overwrites the file and parses it
 * with ParseXML. When bValid is false, Save offers to replace the file with the bundled asset of
 * the same name before closing. Back is swallowed, so the screen closes only through Save or
 * imageButton2.
 */
package pro.valretor.valreTorPro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.ParseXML;
import pro.valretor.valreTorPro.Helpers.UtilFiles;

public class Bluetooth extends AppCompatActivity {

    /**
     * Full path of the edited file, set in onCreate and reused by Save and getAssetsBluetooth.
     */
    String filePath = "";

    private EditText txtEditText;

    private TextView txtKeyCode;

    private ParseXML parseXMLBluetooth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);

        txtKeyCode = findViewById(R.id.txtKeyCode);

        txtEditText = findViewById(R.id.editTextTextMultiLine);
        txtEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                {
                    int Key = keyEvent.getKeyCode();
                    // Back and Delete are not shown. Returning false lets the text box still
                    // handle every key, so typing and deleting keep working.
                    if (!(((Key == KeyEvent.KEYCODE_BACK)|| (Key == KeyEvent.KEYCODE_DEL)) )){
                        txtKeyCode.setText(  Integer.toString(Key));
                    }
                    return false;
                }
            }
        });

        filePath = UtilFiles.creaDirectorios(Bluetooth.this)+"/bluetooth.xml";

        String fileContents = "";
        // A missing or unreadable file leaves the box empty instead of failing.
        try{
            fileContents = getStringFromFile(filePath);
        }catch (Exception e){
        }
        txtEditText.setText(fileContents);

        findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Write errors are ignored, so the parse that follows checks whatever the file
                // already held.
                try{
                File outputFile = new File(filePath);
                // false truncates the file, so the box text replaces the whole file.
                OutputStreamWriter fw = new OutputStreamWriter(new FileOutputStream(outputFile, false));
                String text = txtEditText.getText().toString();
                fw.write(text);
                fw.flush();
                fw.close();
                }catch (Exception e){

                }

                parseXMLBluetooth = new ParseXML(filePath);
                if(parseXMLBluetooth.bValid == false){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Bluetooth.this);
                    alertDialogBuilder.setMessage("XML mal formado... se restablecerá el de fábrica");
                    // Restore and close happen only on Aceptar; dismissing the dialog another way
                    // keeps the screen open with the malformed file.
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.Aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    getAssetsBluetooth();
                                    Bluetooth.this.finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else{
                    Bluetooth.this.finish();
                }
            }
        });

        findViewById(R.id.imageButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bluetooth.this.finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed without closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount()==0)  {

            return true;
        }else{
            int Key = keyCode;
            // Keys that report code 0 show their scan code instead, e.g. code 0 with scan code 148
            // shows "148".
            if (Key==0)  Key = event.getScanCode();
            txtKeyCode.setText(  Integer.toString(Key));
        }
        return true;
    }

    private void getAssetsBluetooth(){
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try{
            inputStream = assetManager.open("bluetooth.xml");
            // The buffer is sized by available() and filled with a single read, so the copy holds
            // what the stream reports at that moment.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            OutputStream outputStream = new FileOutputStream(filePath);
            outputStream.write(buffer);
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }catch (Exception e){
        }
        // Reparsed so parseXMLBluetooth reflects the restored file.
        parseXMLBluetooth = new ParseXML(filePath);
    }

    private String convertStreamToString(InputStream is) throws Exception {
        // No charset is given, so the platform default decodes the file.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Every line gets "\n", so "a\nb" reads back as "a\nb\n" and a file saved afterwards
            // gains a trailing newline.
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    private String getStringFromFile (String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        fin.close();
        return ret;
    }

}
