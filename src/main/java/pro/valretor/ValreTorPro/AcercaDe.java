/*
 * Shows an information screen with the stored user, rally and server values, the screen size and
 * the version, and echoes the codes of pressed keys into txtKeyCode. onCreate fills each text view
 * once from Util getters. A long press on the main content clears the stored identity and hands
 * over to Login.
 */
package pro.valretor.valreTorPro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.Util;
import pro.valretor.valreTorPro.Helpers.UtilScreen;

public class AcercaDe extends AppCompatActivity {

    private TextView txtKeyCode;
    /**
     * Request code that Login passes to startActivityForResult.
     */
    final int REQUEST_LOGIN = 103;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is swallowed, so Back never closes this screen; the MENU button
        // does.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount()==0)   {
            return true;
        }else{
            // Any other key, including a repeated Back, prints key code and scan code, e.g. key
            // code 24 with scan code 115 shows "24 / 115". Returning true consumes every key.
            txtKeyCode.setText(String.format("%d / %d",keyCode, event.getScanCode()));
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        final View contentView = findViewById(R.id.fullscreen_content);

        // A long press sets the user ID to -1 and the name and mail to masked placeholders, opens
        // Login with Pin 1 and closes this screen. Returning false leaves the long press
        // unconsumed.
        contentView.setOnLongClickListener(v -> {
            Util.setUserID(AcercaDe.this,-1);
            Util.setNOMBRE(AcercaDe.this,"*******");
            Util.setMAIL(AcercaDe.this,"*******@*****.***");
            Login();
            finish();
            return false;
        });

        Integer DeviceID = Util.getUserID(AcercaDe.this);

        TextView DeviceID_TexView = findViewById(R.id.DeviceID);
        DeviceID_TexView.setText(DeviceID.toString());


        TextView Dorsal_TexView =  findViewById(R.id.Dorsal);
        // Joins dorsal, rally, category and GMT with slashes, e.g. 12, 3, 1 and 2 give "12/3/1/2".
        String sDorsal_TexView = String.format("%d/%d/%d/%d",
                Util.getDORSAL(AcercaDe.this),
                Util.getRALLY(AcercaDe.this),
                Util.getCATEGORIA(AcercaDe.this),
                Util.getGMT(AcercaDe.this));
        Dorsal_TexView.setText(sDorsal_TexView);
        TextView Rally_TexView =  findViewById(R.id.Rally);
        Rally_TexView.setText(Util.getNOMBRERALLY(AcercaDe.this));

        TextView URL =  findViewById(R.id.URL);
        URL.setText(Util.getAltServer(AcercaDe.this));



        TextView txtScreenSize = findViewById(R.id.txtScreenSize);
        txtScreenSize.setText(Util.doubleATexto(UtilScreen.screenSize(AcercaDe.this) ,1));

        String s = Util.getNOMBRE(AcercaDe.this);
        TextView eNombreUsuarioTexView = findViewById(R.id.NombreUsuaUsuario);
        eNombreUsuarioTexView.setText(s);

        s = Util.getMAIL(AcercaDe.this);
        TextView eMail = findViewById(R.id.eMail);
        eMail.setText(s);

        TextView tv_versionName = findViewById(R.id.tv_versionName);
        final String vn = Util.getVersionName(AcercaDe.this);
        tv_versionName.setText(vn);

        // Assigned here because onKeyDown writes to this view.
        txtKeyCode = findViewById(R.id.txtKeyCode);

        Button txtCancel = findViewById(R.id.MENU);
        txtCancel.setOnClickListener(view -> {
            finish();
        });

    TextView mail = findViewById(R.id.fullscreen_email);
    String  str = "contacto@correo.example";
    mail.setText(str);

}
    public void Login(){
    Intent miIntent = new Intent(AcercaDe.this,Login.class);
    Bundle b = new Bundle();
    b.putInt("Pin", 1);
    miIntent.putExtras(b);
    startActivityForResult(miIntent, REQUEST_LOGIN);
}

}
