package pro.valretor.valreTorPro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pro.valretor.ValreTorPro.R;

public class Help extends AppCompatActivity {

    /**
     * The alert text, which opens the first link in the list.
     */
    private TextView t9;
    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;
    private TextView t5;
    private TextView t6;

    /**
     * Images paired with t1 to t6. Each one opens the same link as the text with the same number.
     */
    private ImageView v1;
    private ImageView v2;
    private ImageView v3;
    private ImageView v4;
    private ImageView v5;
    private ImageView v6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        t1 = findViewById(R.id.textVideoI);
        t2 = findViewById(R.id.textVideoII);
        t3 = findViewById(R.id.textVideoIII);
        t4 = findViewById(R.id.textVideoIV);
        t5 = findViewById(R.id.textVideoV);
        t6 = findViewById(R.id.textVideoVI);
        t9 = findViewById(R.id.textViewAlert);

        v1 = findViewById(R.id.videoI);
        v2 = findViewById(R.id.videoII);
        v3 = findViewById(R.id.videoIII);
        v4 = findViewById(R.id.videoIV);
        v5 = findViewById(R.id.videoV);
        v6 = findViewById(R.id.videoVI);

       // Order matters because positions are hard-wired in the listeners below. Inserting a link
       // shifts every video after it.
       final List<String> list = new ArrayList<String>();
       list.add("https://gpsapp.example");
       list.add("https://youtu.be/qz_RnkN_HZw");
       list.add("https://youtu.be/hG-0m5w1G7o");
       list.add("https://youtu.be/hJ4lDb3uLP8");
       list.add("https://youtube.com/shorts/_zvuCZ9qHGA");
       list.add("https://youtu.be/NZLjEpUkGkg");
       list.add("https://youtu.be/4aHpW-b9IxE");


        // Opens index 0 directly with ACTION_VIEW, the same way VerVideo does for the other
        // entries.
        t9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(list.get(0)));
                startActivity(intent);

            }
        });
        // Texts t1 to t6 map to indexes 1 to 6.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(1));
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(2));
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(3));
            }
        });
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(4));
            }
        });
        t5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(5));
            }
        });
        t6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(6));
            }
        });
        // The images repeat the text mapping: v1 opens index 1, the same link as t1, and v2 to v6
        // follow the same pattern.
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(1));
            }
        });
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(2));
            }
        });
        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(3));
            }
        });
        v4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(4));
            }
        });
        v5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(5));
            }
        });
        v6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerVideo(list.get(6));
            }
        });

    }

    /**
     * Builds an ACTION_VIEW intent for the link so the system picks an app that can show it.
     */
    private void VerVideo(String link) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }
}
