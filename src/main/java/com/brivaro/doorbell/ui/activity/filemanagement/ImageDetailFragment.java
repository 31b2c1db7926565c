/*
 * A fragment that shows one image of a detail pager. newInstance stores the URL, a type code and a
 * position in the arguments bundle, and onCreate reads them back. onCreateView inflates the layout
 * and attaches a PhotoViewAttacher to the ImageView unless the type is in a fixed list.
 * onViewCreated then passes the URL, the load options, the view, the position and the type to
 * PictureUtils, which loads the image. The steps rely on the framework calling them in that order,
 * so that the type is read before the switch checks it and the view exists before the load.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.widget.photoview.PhotoViewAttacher;

import app.util.PictureUtils;

public class ImageDetailFragment extends Fragment {
    private final String tag = ImageDetailFragment.class.getSimpleName();
    /**
     * Assigned only in onCreateView, and it stays null when the type matches one of the listed
     * cases.
     */
    private PhotoViewAttacher photoViewAttacher;
    private String url;
    private ImageView imageView;
    /**
     * Per instance; type and position are restored from the arguments bundle.
     */
    private int type;
    private int position;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Use this factory instead of the constructor, because the framework restores the arguments
     * bundle when it re-creates the fragment but not its plain fields.
     */
    public static ImageDetailFragment newInstance(String imageUrl,int type,int position) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The URL, type and position are kept in the arguments bundle.
        args.putString("url",imageUrl);
        args.putInt("type",type);
        args.putInt("position",position);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null and type and position keep their default of 0. Type 0
        // is not listed, so that fragment gets a PhotoViewAttacher.
        url = getArguments() != null ? getArguments().getString("url") : null;
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        // the types listed here keep the plain ImageView without a PhotoViewAttacher
        switch (type){
            case 1010:
            case 1020:
            case 1017:
            case 1019:
            case 1029:
            case 1014:
            case 1018:
            case 1025:
            case 1034:
            case 1016:
            case 1044:
            case 1024:
            case 1032:
            case 1031:
            case 1045:
            case 1033:
            case 1030:
            case 1037:
            case 1046:
            case 1047:
            case 1048:
            case 1042:
            case 1041:
            case 1040:
            case 72:
            case 1036:
            case 1049:
            case 1038:
            case 1043:
            case 1039:
            case 1021:
            case 1026:
            case 1027:
            case 1028:
            case 1035:
            case 24001:
            case 24002:
            case 24003:
            case 1015:
            case 69:
            case 71:
            case 68:
                break;
            default:
                // Any type not listed above, for example 0 or 1011, ends here and has a
                // PhotoViewAttacher wrapped around the ImageView.
                photoViewAttacher = new PhotoViewAttacher(imageView);
                break;
        }
        return v;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the load settings to this fragment's own options object.
        requestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        // This runs after onCreateView, so imageView is set. position and type go to the loader
        // together with the URL, which may be null when no arguments were given.
        PictureUtils.getInstance().loadImage(getActivity(),url,requestOptions,imageView,position,type,null);
    }
}
