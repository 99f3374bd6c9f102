/*
 * Binds a list of available videos to rows showing title, play duration and thumbnail, and sends
 * row clicks to the hosting video list activity. getView reuses recycled rows through a ViewHolder
 * kept in the view tag, rebinds the data for the current position each time and attaches a new
 * position-bound listener. That listener casts the constructor's activity to Activity_VideosList,
 * so the adapter works only under that activity.
 */
package com.ixvozo.institute;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.util.Pojo_AvailableVideos;

import java.util.ArrayList;

public class LazyImageLoadAdapter extends BaseAdapter implements View.OnClickListener{

	private Activity activity;
	private LayoutInflater inflater=null;
	public ImageLoader1 imageLoader;
	private ArrayList<Pojo_AvailableVideos> list_availableVideos;
	public LazyImageLoadAdapter(Activity a,ArrayList<Pojo_AvailableVideos>list_videos) {
		activity = a;
		
		// The list is stored by reference, so changes made to it later are seen by getCount and
		// getView.
		this.list_availableVideos=list_videos;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader1(activity.getApplicationContext());
	}


	@Override
	public int getCount() {
		return list_availableVideos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the video object; callers needing the data look it up
		// by position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		ViewHolder viewholder = null;
		int pos=position;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder from
		// their tag.
		if(convertView==null){

			vi=inflater.inflate(R.layout.list_videoslist, null);
			viewholder = new ViewHolder();
			viewholder.img_thumbnail=(ImageView)vi.findViewById(R.id.img_video);
			viewholder.text_videotitle=(TextView)vi.findViewById(R.id.text_videoTitle);
			viewholder.text_playduration=(TextView)vi.findViewById(R.id.text_playduration);
			vi.setTag(viewholder);
		}
		else
			viewholder = (ViewHolder) convertView.getTag();
	     
		viewholder.text_playduration.setText(list_availableVideos.get(pos).getPlay_duration());
	    viewholder.text_videotitle.setText(list_availableVideos.get(pos).getVideo_title());
	    imageLoader.DisplayImage(list_availableVideos.get(pos).getImg_thumbnail(), viewholder.img_thumbnail);
	   
	    // A new listener is set on every bind so a recycled row reports its current position, not
	    // the one it was created for.
	    vi.setOnClickListener(new OnItemClickListener(pos));
	    
		return vi;
	}
	private class OnItemClickListener  implements View.OnClickListener{           
	    private int mPosition;

	    OnItemClickListener(int position){
	        mPosition = position;
	    }

	    @Override
	    public void onClick(View view) {
	    	
	        ((Activity_VideosList)activity).onItemClick(mPosition);
	    }   
	}
	public static class ViewHolder
	  {
	    ImageView img_thumbnail;
	    TextView text_certificationprovider;
	    TextView text_videotitle;
	    TextView text_playduration;
	  }
}
