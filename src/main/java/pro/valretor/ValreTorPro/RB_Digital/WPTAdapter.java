/*
 * Shows one icon per tag string in a RecyclerView, loading each bitmap through
 * UtilBitmap.getBitmapWP as the row binds. Exactly one selected position is tracked and drawn at
 * half opacity. A tap moves the selection, rebinds the old and new rows so their alpha updates,
 * and then reports the position to the OnWPTClick listener.
 */
package pro.valretor.valreTorPro.RB_Digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import pro.valretor.ValreTorPro.R;
import pro.valretor.valreTorPro.Helpers.UtilBitmap;

public class WPTAdapter extends RecyclerView.Adapter<WPTAdapter.ViewHolder> {

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;

		public ViewHolder(final View item) {
			super(item);
			this.icon = item.findViewById(R.id.iconWPT);
		}
	}

	public interface OnWPTClick {
		void onClick(int position);
	}

	private final Context context;
	private final String[] tags;
	private final OnWPTClick listener;
	/**
	 * -1 means nothing is selected. It equals RecyclerView.NO_POSITION, which the click handler
	 * compares against.
	 */
	private int selected = -1;

	public WPTAdapter(final Context context, final String[] tags, final OnWPTClick listener) {
		this.context = context;
		this.tags = tags;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(this.context).inflate(R.layout.item_wpt, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final Bitmap bmp = UtilBitmap.getBitmapWP(this.tags[position]);

		if (bmp != null) {
			holder.icon.setImageBitmap(bmp);
		} else {
			// Clearing the image keeps a recycled holder from showing the previous row's icon when
			// the lookup returns null.
			holder.icon.setImageDrawable(null);
		}

		// Selección por transparencia
		holder.icon.setAlpha(position == this.selected ? 0.5f : 1f);

		holder.icon.setOnClickListener(v1 -> {
			// The position is read at click time because the bound position may be stale after
			// inserts or moves. It is NO_POSITION while a layout is pending.
			final int pos = holder.getAdapterPosition();
			if (pos == RecyclerView.NO_POSITION) {
				return;
			}

			final int prev = this.selected;
			this.selected = pos;

			if (prev != RecyclerView.NO_POSITION) {
				notifyItemChanged(prev);
			}
			notifyItemChanged(pos);

			this.listener.onClick(pos);
		});
	}

	@Override
	public int getItemCount() {
		return this.tags.length;
	}
}
