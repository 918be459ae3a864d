/*
 * Binds a list of Item objects to rows of the list_files layout, filling each row's name, data and
 * date text and an icon looked up by drawable name; FileChooser builds one for each directory
 * listing and reads selections back through getItem.
 */
package pro.valretor.valreTorPro.Ficheros;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pro.valretor.ValreTorPro.R;

public class FileArrayAdapter extends ArrayAdapter<Item> {

    private Context     context;
    private int         id;
    private List<Item>  items;

    /**
     * Keeps the same list that is passed to the superclass, so getItem and getView index the same
     * items that the adapter counts.
     */
    public FileArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
        super(context, textViewResourceId, objects);
        this.context    = context;
        this.id         = textViewResourceId;
        this.items      = objects;
    }

    @Override
    public Item getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_files, null, false);
        final Item item = items.get(position);
        if (item != null) {

            TextView txtName    = view.findViewById(R.id.TextViewItem);
            TextView txtData    = view.findViewById(R.id.TextView02);
            TextView txtDate    = view.findViewById(R.id.TextViewDate);
            ImageView imageView = view.findViewById(R.id.fd_Icon1);

            // The icon is resolved by name at run time: an image value of file_icon becomes the
            // resource drawable/file_icon in this app's package.
            String uri      = "drawable/" +  item.getImage();
            int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
            Drawable image = context.getResources().getDrawable(imageResource);
            imageView.setImageDrawable(image);

            // Text views missing from the inflated layout are skipped rather than set.
            if (txtName != null)    txtName.setText(item.getName());
            if (txtData != null)    txtData.setText(item.getData());
            if (txtDate != null)    txtDate.setText(item.getDate());
        }
        return view;
    }
}
