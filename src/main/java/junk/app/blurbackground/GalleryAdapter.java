/*
 * Backs the gallery grid with a list of MediaData and reuses row views through a ViewHolder kept
 * in each row's tag. Every thumbnail is sized to a square from a third of the screen width, and
 * loading is handed to the shared ThumbNailLoder by file path. The list is null until setList is
 * called, and getCount reports zero until then.
 */
package junk.app.blurbackground;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class GalleryAdapter extends BaseAdapter{
	private List<MediaData> mediaDatas;
	private LayoutInflater inflater;
	private Context context;
	private ThumbNailLoder loder;

	public GalleryAdapter(Context context,ThumbNailLoder loder) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.loder = loder;
		// The context must be an Activity; otherwise this cast throws ClassCastException. The
		// width is read once here, so the cell size does not follow later rotation.
		deviceWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	public int getCount() {
		return mediaDatas == null ? 0 : mediaDatas.size();
	}
   
	@Override
	public Object getItem(int position) {
		return mediaDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; callers look rows up by position through getItem.
		return 0;
	}

	int deviceWidth;
	int deviceHeight;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.parent_view);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		// The image view's tag is set to the same path passed to DisplayImage, so a recycled view
		// carries the path of the row it now shows.
		holder.imageView.setTag(mediaDatas.get(position).getPath());
		// Each cell is deviceWidth/3 minus 10 px on both sides, e.g. width 1080 gives 350x350,
		// which leaves room for three across.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
			(deviceWidth/3)-10,(deviceWidth/3)-10);
		holder.imageView.setLayoutParams(params);
		holder.imageView.setPadding(10, 10, 10, 10);
		loder.DisplayImage(mediaDatas.get(position).getPath(), context, holder.imageView);
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imageView;
		LinearLayout layout;
	}
	/**
	 * Stores the reference without copying and does not call notifyDataSetChanged. GalleryActivity
	 * sets the list before attaching the adapter, so the grid reads it fresh.
	 */
	public void setList(List<MediaData> list) {
		this.mediaDatas = list;

	}
}
