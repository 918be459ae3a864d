/*
 * Registers the app user by sending an email and pin to "app.php" and reporting the server's
 * answer. A missing or zero "Pin" extra opens the account chooser and sends the chosen account
 * name with a fixed pin string; otherwise the typed user and pin are sent. A reply of the form
 * "id;correo;nombre" with a non-negative id is saved through Util and sets RESULT to RESULT_OK.
 * The OK button, shown once a reply or an error arrives, returns RESULT and "UserID".
 */
package pro.valretor.valreTorPro;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilDate;

public class Login extends AppCompatActivity {
    private EditText user,pin;
    private Button ok,oKPin;
    private TextView bienvenida,informe;

    private final int REQUEST_ACCOUNT = 100;
    /**
     * Stays RESULT_CANCELED unless a reply holds a non-negative id; read when OK is pressed.
     */
    private int RESULT = RESULT_CANCELED;
    /**
     * Stays -1 until a numeric id is parsed; a negative id is also sent back as parsed.
     */
    private Integer userID = -1;
    protected String m_fecha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final Intent intent = getIntent();
        int pinCode = intent.getIntExtra("Pin", 0);
        m_fecha = UtilDate.dameFecha();

        ok = (Button) findViewById(R.id.buttonOK);
        // Shown only from the HTTP callbacks, so OK can't be pressed before the request has
        // answered.
        ok.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(v -> {
            Intent intentii = new Intent();
            intentii.putExtra("UserID", userID);
            setResult(RESULT, intentii);
            finish();
        });

        user = findViewById(R.id.user);
        pin = findViewById(R.id.pin);
        oKPin = (Button) findViewById(R.id.buttonOKPin);
        TextView fecha = findViewById(R.id.FechaTrack);
        informe = findViewById(R.id.Informe);
        bienvenida = findViewById(R.id.Bienvenida);
        fecha.setText(getResources().getString(R.string.fecha) + " " +m_fecha);
        if (pinCode==0){
            seleccionarCuenta();
        }else{
            user.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
            oKPin.setVisibility(View.VISIBLE);
            bienvenida.setText("");
            // The fields are hidden after the first submit, so the pin path sends one request per
            // screen.
            oKPin.setOnClickListener(v -> {
                Bienvenida(user.getText().toString(),pin.getText().toString());
                user.setVisibility(View.GONE);
                pin.setVisibility(View.GONE);
                oKPin.setVisibility(View.GONE);
            });
        }
    }

    private void seleccionarCuenta() {
        bienvenida.setText(R.string.selecciona_tu_cuenta_de_correo);
        user.setVisibility(View.GONE);
        pin.setVisibility(View.GONE);
        oKPin.setVisibility(View.GONE);


        // With no filters, every account type is offered. Because alwaysPromptForAccount is false,
        // the chooser screen appears only when there is more than one account to choose from.
        Intent intent = AccountManager.newChooseAccountIntent(
                null, null, null, false, null, null, null, null);

        startActivityForResult(intent, REQUEST_ACCOUNT);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the chooser is cancelled, nothing happens and OK stays hidden.
        if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK && data != null) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                Bienvenida( accountName,"-99999999");
                return;
            }
            Toast.makeText(this, "No se seleccionó ninguna cuenta", Toast.LENGTH_SHORT).show();
        }

    }

    private void PuertaTrasera(){

        // Shows a long toast; Bienvenida calls it when the email is null.
        Toast.makeText(this, "UsarID:", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends email and pin as request parameters. Both callbacks move to the UI thread with
     * runOnUiThread before they touch any view.
     */
    private void Bienvenida(String eMails, String pinCode){

        if (eMails == null) {
            PuertaTrasera();
            return;
        }

        informe.setTextColor(Color.WHITE);
        HTTP http = new HTTP();
        Map<String, String> params = new HashMap<>();
        params.put("email", eMails);
        params.put("pin", pinCode);
        bienvenida.setText(getResources().getString(R.string.intentando_registrar_la_app));
        http.get("app.php", params, new HTTP.HttpCallback() {
            @Override
            public void onSuccess(String response) {

                runOnUiThread(() -> {
                    // Formato esperado: id;correo;nombre
                    String resul = response.trim();
                    // Made visible before parsing, so the user can leave even after an unexpected
                    // reply.
                    ok.setVisibility(View.VISIBLE);
                    // Example: "12;mail;Ana" gives userID 12, mail "mail" and nombre "Ana"; any
                    // tokens after the third are ignored.
                    String[] tokens = resul.split(";");
                    if (tokens.length < 3) {
                        bienvenida.setTextColor(Color.RED);
                        bienvenida.setText("Error: respuesta inesperada del servidor");
                        return;
                    }

                    // A non-numeric first field is reported like any other unexpected reply.
                    try {
                        // userID is assigned before the sign check, so a negative id is kept for
                        // the OK button.
                        userID = Integer.parseInt(tokens[0]);
                    } catch (NumberFormatException nfe) {
                        bienvenida.setTextColor(Color.RED);
                        bienvenida.setText("Error: respuesta inesperada del servidor");
                        return;
                    }
                    String mail = tokens[1];
                    String nombre = tokens[2];

                    // A negative id leaves RESULT at RESULT_CANCELED and shows the contact
                    // message.
                    if(userID < 0){
                        bienvenida.setTextColor(Color.RED);
                        String mensajeError = getString(R.string.error_su_cuenta_de_correo) + "\n" +
                                eMails + " " + getString(R.string.no_esta_inscrita_en_openrallypro) + "\n" +
                                getString(R.string.contacta_por_email_con) + "\nsoporte@contacto.example\n" +
                                getString(R.string.no_olvides_indicar_tu_nombre_y_apellidos);
                        bienvenida.setText(mensajeError);
                    }else{
                        bienvenida.setText(String.format("%s %s\n%s\n%s",
                                getResources().getString(R.string.bienvenido),
                                nombre,
                                mail,
                                getResources().getString(R.string.registro_correcto)));
                        // Persists id, name and mail through Util; the same branch sets RESULT to
                        // RESULT_OK.
                        Util.setUserID(Login.this,userID);
                        Util.setNOMBRE(Login.this,nombre);
                        Util.setMAIL(Login.this,mail);
                        RESULT = RESULT_OK;
                    }







                });

            }

            @Override
            public void onError(Exception e) {

                runOnUiThread(() -> {
                    // A connection error leaves RESULT and userID unchanged.
                    bienvenida.setTextColor(Color.RED);
                    bienvenida.setText(getResources().getString(R.string.error_fallo_la_conexion));
                    ok.setVisibility(View.VISIBLE);
                });

            }
        });
    }


}
