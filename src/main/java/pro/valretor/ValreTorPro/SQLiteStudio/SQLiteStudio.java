/*
 * Opens the SQLite database named by the launching intent and lists its tables as expandable
 * groups, with one child row per column showing the column's name and type. Every column found is
 * passed through addDetails, which builds two parallel structures: mainSet finds a group by table
 * name, and subSet keeps the groups in first-seen order. subSet is then handed to the adapter, and
 * both click listeners read groups back from subSet by position, so its order defines group
 * positions. Clicking a row shows a toast and leaves expand and collapse to the list's default
 * handling.
 */
package pro.valretor.valreTorPro.SQLiteStudio;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pro.valretor.ValreTorPro.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQLiteStudio extends  AppCompatActivity {



    private ExpandableListView simpleExpandableListView1;
    private CustomizedAdapter listAdapter;
    /**
     * Keyed by table name so that addDetails can tell whether a group already exists without
     * scanning subSet.
     */
    private LinkedHashMap<String,GroupInformation> mainSet = new LinkedHashMap<String,GroupInformation>();
    private ArrayList<GroupInformation> subSet = new ArrayList<GroupInformation>();
    utilDB utilDB = new utilDB();

    SQLiteHelper sqLiteHelper;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle extras;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqlite_studio);

        extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with the NombreRoadbook extra or the call throws a NullPointerException.
        String roadbookName = extras.getString("NombreRoadbook");

        sqLiteHelper = new SQLiteHelper(this, roadbookName, null, 1);


        // The database stays referenced in db for the life of the activity.
        db = sqLiteHelper.getWritableDatabase();

        Map<String, String> tables = utilDB.getTables(db);
        for (Map.Entry<String, String> entry : tables.entrySet()) {
            String tableName = entry.getKey();

            // Each column reported for the table becomes one child, in the order getTableInfo
            // returns them.
            for (utilDB.TableInfo ti : utilDB.getTableInfo(db, tableName)) {
                addDetails(tableName, ti.name, ti.type);
            }

        }

        // The adapter is created only after every table has been added, so the list shows the
        // complete data on its first layout.
        simpleExpandableListView1 = (ExpandableListView) findViewById(R.id.simpleExpandableListView1);
        listAdapter = new CustomizedAdapter(SQLiteStudio.this, subSet);
        simpleExpandableListView1.setAdapter(listAdapter);

        // setOnChildClickListener listener for child row click
        simpleExpandableListView1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition,  long id) {
                //get the group header
                GroupInformation headerInfo = subSet.get(groupPosition);
                //get the child info
                ChildInfo detailInfo =  headerInfo.getSubsetName().get(childPosition);
                //display it
                Toast.makeText(getBaseContext(), headerInfo.getName() + "/" +detailInfo.getName(), Toast.LENGTH_LONG).show();

                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs after the toast.
                return false;
            }
        });


        // setOnGroupClickListener listener for group heading click
        simpleExpandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //get the group header
                GroupInformation headerInfo = subSet.get(groupPosition);
                //display it
                Toast.makeText(getBaseContext(), headerInfo.getName(), Toast.LENGTH_LONG).show();

                // Returning false lets the list go on to expand or collapse the group after the
                // toast.
                return false;
            }
        });

    }



    /**
     * Adds one child to the group named groupName, creating the group first if needed, and returns
     * that group's index in subSet. A new group is appended to mainSet and subSet together, which
     * keeps them consistent. For example, the calls (a, id), (a, x) and (b, id) leave subSet as
     * [a, b] with two children under a, and return 0, 0 and 1. Repeated child names are not
     * merged; each call adds another child.
     */
    private int addDetails(String groupName, String name, String type) {

        int groupPosition = 0;



        //check the hash map if the group already exists
        GroupInformation headerInfo = mainSet.get(groupName);
        //add the group if doesn't exists
        if(headerInfo == null) {
            headerInfo = new GroupInformation();
            headerInfo.setName(groupName);
            mainSet.put(groupName, headerInfo);
            subSet.add(headerInfo);
        }

        //get the children for the group
        ArrayList<ChildInfo> childList = headerInfo.getSubsetName();
        //size of the children list
        int listSize = childList.size();


        //create a new child and add that to the group
        ChildInfo detailInfo = new ChildInfo();
        detailInfo.setName(name);
        detailInfo.setType(type);
        childList.add(detailInfo);
        headerInfo.setSubsetName(childList);

        //find the group position inside the list
        groupPosition = subSet.indexOf(headerInfo);
        // indexOf scans subSet linearly and finds the group because the same object was stored
        // there when the group was created.
        return groupPosition;
    }
}
