/*
 * Feeds an ExpandableListView from a list of groups, where each group supplies its heading and a
 * list of children that carry a name and a type. Counts, items and views are all looked up by
 * position: first into the group list, then into that group's child list. Group and child rows are
 * inflated only when the list does not hand back a recycled view.
 */
package pro.valretor.valreTorPro.SQLiteStudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import pro.valretor.ValreTorPro.R;

import java.util.ArrayList;

public class CustomizedAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * This holds the caller's list itself, not a copy, so groups the caller adds or removes show
     * up in getGroupCount and the other lookups.
     */
    private ArrayList<GroupInformation> mainSetName = new ArrayList<GroupInformation>();

    public CustomizedAdapter(Context c, ArrayList<GroupInformation> mainList) {
        context = c;
        mainSetName = mainList;
    }

    @Override
    public Object getChild(int gPosition, int ciPosition) {

        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get instead of
        // returning null.
        GroupInformation grpInfo = mainSetName.get(gPosition);
        ArrayList<ChildInfo> childList = grpInfo.getSubsetName();

        ChildInfo child = childList.get(ciPosition);

        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's index within its group, so children at the same index in
        // different groups share an id.
        return childPosition;
    }

    @Override
    public View getChildView(int gPosition, int ciPosition, boolean lastChild,
                             View view, ViewGroup parent) {

        ChildInfo child = (ChildInfo) getChild(gPosition, ciPosition);

        // A recycled view is reused as it is, and only its two texts are replaced below.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.child_items, null);
        }

        TextView itemName = view.findViewById(R.id.childItm);
        TextView itemType = view.findViewById(R.id.childType);
        // Name and type must be non-null, because trim is called on both.
        itemName.setText(child.getName().trim());
        itemType.setText(child.getType().trim());

        return view;
    }

    @Override
    public int getChildrenCount(int gPosition) {

        GroupInformation mI = mainSetName.get(gPosition);

        return mI.getSubsetName().size();
    }

    @Override
    public Object getGroup(int gPosition) {

        return mainSetName.get(gPosition);
    }

    @Override
    public int getGroupCount() {
        return mainSetName.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the group's position, so it changes if groups are inserted or removed ahead of
        // this one.
        return groupPosition;
    }

    @Override
    public View getGroupView(int gPosition, boolean isExpanded, View view,
                             ViewGroup parent) {

        GroupInformation headerInfo = (GroupInformation) getGroup(gPosition);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.group_items, null);

        }

        TextView heading = view.findViewById(R.id.data);
        heading.setText(headerInfo.getName().trim());

        return view;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
