/*
 * Shows a calendar and echoes the day the user picks into a text view as one eight-digit string.
 * The screen is drawn edge to edge, so the root view is padded by the system bar insets. The date
 * listener is attached once in onCreate and rewrites the text on every selection.
 */
package pro.valretor.valreTorPro.SQLiteStudio;

import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import pro.valretor.ValreTorPro.R;

public class Calender extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_metadata);
        // Padding the root view by the system bar insets keeps content out from under the status
        // and navigation bars that EdgeToEdge.enable lets the layout reach. The insets are
        // returned unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        CalendarView calendarView = findViewById(R.id.calendar);
        TextView dateView = findViewById(R.id.date_view);

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // year, month, and dayOfMonth are selected by the user
                // Note that month is indexed from 0, so January is 0, February is 1, etc.
                // dayOfMonth starts from 1
                String selectedDate = String.format("%04d%02d%02d", year, month + 1, dayOfMonth);
                // The format pads the year to four digits and the month and day to two each. Month
                // index 11 with day 7 is written as the year followed by 1207.
                dateView.setText(selectedDate);
            }
        });
    }
}
