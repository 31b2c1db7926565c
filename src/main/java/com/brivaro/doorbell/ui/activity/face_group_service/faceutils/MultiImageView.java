/*
 * Lays out a list of PhotoInfo images as either one aspect-scaled picture or a grid of three per
 * row, loading each with Glide. setList stores the list, derives cell and maximum sizes from the
 * static containerWidth, and rebuilds the children through populateImages and createImageView.
 * Until a width is known, populateImages adds only an empty placeholder view; onMeasure then fills
 * containerWidth and calls setList again with the stored list. A click on any image reaches the
 * registered ItemClickListener with that image's list index.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import app.util.ScreenUtils;
import bean.PhotoInfo;
import transform.RoundedCornersTransformation2;

import java.util.List;

/**
 * 多图控件 根据图片个数确定图片展示样式
 */
public class MultiImageView extends LinearLayout {

  /**
   * Static, so a width measured by one instance is shared by every MultiImageView; onMeasure
   * writes it only while it is still 0.
   */
  public static int containerWidth;//图片容器的宽度

    /**
     * Side of one grid cell, and also the minimum width of a single image; computed in setList and
     * 0 until containerWidth is known.
     */
    private int itemSize = 0;
    private final int spacing = ScreenUtils.dpToPx(getContext(), 5.0F);
    private LinearLayout.LayoutParams wrapParams;
    /**
     * Non-first columns get a left margin of spacing and first columns get none, so three cells
     * plus two gaps fill containerWidth.
     */
    private LayoutParams marginParams;
    private LayoutParams firstColumnParams;
    private LayoutParams matchWidthParams;
    private List imageList;//图片数据
    private RequestOptions requestOptions;
    private ItemClickListener itemClickListener;

  /**
   * Reset to 3 in populateImages; createImageView uses it to find the first column by position %
   * columnCount.
   */
  private int columnCount = 3;//每行显示数
  private int maxImageWidth; //最大图片的宽度

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据图片个数设置图片的布局
     */
    private void populateImages() {
        this.setOrientation(VERTICAL);
        removeAllViews();

    // Sizes are not computed yet, so an empty View stands in until onMeasure calls setList again.
    if (containerWidth == 0) {//尚未测量到容器宽度
      addView(new View(getContext()));
      return;
    }

        if (imageList == null || imageList.size() == 0) return;

        /**
         * 只有一张图片
         */
        if (imageList.size() == 1) {
            addView(createImageView(0, false));
        } else {
            //图片个数
            int totalCount = imageList.size();
            //有几行
            columnCount = 3;
            // Ceiling division: 7 images give 7 / 3 + 1 = 3 rows.
            int rowCount = totalCount / columnCount + (totalCount % columnCount > 0 ? 1 : 0);
            //从上到下添加行
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                rowLayout.setLayoutParams(matchWidthParams);
                if (rowCursor != 0) {
                    // Rows after the first get top padding, giving the same vertical gap as the
                    // horizontal one.
                    rowLayout.setPadding(0, spacing, 0, 0);
                }
                //确定列
                int columnCount = totalCount % MultiImageView.this.columnCount == 0 ?
                        MultiImageView.this.columnCount : totalCount % MultiImageView.this.columnCount;
                //不是最后一行
                if (rowCursor != rowCount - 1) {
                    // The local columnCount shadows the field, which is reached through
                    // MultiImageView.this. Only the last row can be short: 7 images give rows of
                    // 3, 3 and 7 % 3 = 1.
                    columnCount = MultiImageView.this.columnCount;
                }
                addView(rowLayout);
                //从左到右添加ImageView
                for (int columnCurso = 0; columnCurso < columnCount; columnCurso++) {
                    // Row-major index, so row 2, column 0 maps to image 6.
                    ImageView imageView =
                            createImageView(rowCursor * MultiImageView.this.columnCount + columnCurso, true);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    //初始化图片的布局参数
    private void initLayoutParams() {
        wrapParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        firstColumnParams = new LayoutParams(itemSize, itemSize);

        marginParams = new LayoutParams(itemSize, itemSize);
        marginParams.setMargins(spacing, 0, 0, 0);

        matchWidthParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建ImageView
     */
    private ImageView createImageView(int position, final boolean isMultiImage) {
        PhotoInfo photoInfo = (PhotoInfo) imageList.get(position);
        ImageView imageView = new ImageView(getContext());

        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Indexes 0, 3 and 6 start a row and get no left margin.
            if (position % columnCount == 0) {
                imageView.setLayoutParams(firstColumnParams);
            } else {
                imageView.setLayoutParams(marginParams);
            }
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // flag and count are read as the source width and height; if either is 0 the view
            // falls back to wrap_content.
            int individualWidth = photoInfo.flag;
            int individualHeight = photoInfo.count;

            if (individualWidth != 0 && individualHeight != 0) {
                // Height follows the ratio when the width is clamped: with maxImageWidth 720, a
                // 1440x960 image becomes 720x480, and with itemSize 350, a 200x100 image becomes
                // 350x175; widths between those two limits stay as they are.
                final float aspectRatio = (float) individualHeight / (float) individualWidth;
                //图宽大于最大宽度，调整宽高
                if (individualWidth > maxImageWidth) {
                    individualWidth = maxImageWidth;
                    individualHeight = (int) (individualWidth * aspectRatio);
                } else if (individualWidth < itemSize) {
                    //宽小于最小宽度，高按比例适配
                    individualWidth = itemSize;
                    individualHeight = (int) (individualWidth * aspectRatio);
                }

                imageView.setLayoutParams(
                        new LayoutParams(individualWidth, individualHeight));
            } else {
                imageView.setLayoutParams(wrapParams);
            }
        }

        // The view id is the hash of the same note string that Glide loads as the image source.
        imageView.setId(photoInfo.note.hashCode());
        imageView.setOnClickListener(new ImageClickListener(position));
        imageView.setImageResource(R.drawable.im_skin_icon_imageload_default);

        // Created once per view and given the same settings on every call, so all images share the
        // placeholder, caching and rounded-corner transform.
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }
        requestOptions.dontAnimate().priority(Priority.HIGH).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.empty_photo)
                .transform(new RoundedCornersTransformation2(getContext()));
        // thumbnail(0.5f) shows a half-size version until the full image arrives.
        Glide.with(getContext())
                .load(photoInfo.note)
                .thumbnail(0.5f)
                .apply(requestOptions)
                .into(imageView);
        return imageView;
    }

    private class ImageClickListener implements OnClickListener {
        private final int position;

        public ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * 获取测量值，计算图片尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // containerWidth is set only when resolveSize gives a positive width, and the stored list
       // is then laid out again through setList.
       if (containerWidth == 0) {
          int width = resolveSize(widthMeasureSpec);
             if (width > 0) {
            containerWidth = width;
            if (imageList != null && imageList.size() > 0) {
              setList(imageList);
            }
          }
        }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the spec size in EXACTLY mode and otherwise a value no larger than padding.
     */
    private int resolveSize(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int size = MeasureSpec.getSize(measureSpec);
        final int padding =  0;
        switch (mode) {
            case MeasureSpec.AT_MOST:
                return Math.min(padding, size);
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
            default:
                return padding;
        }
    }


    /**
     * Throws on a null list; once the width is known, an empty list leaves no children.
     */
    public void setList(List<PhotoInfo> imageList) throws IllegalArgumentException {
        if (imageList == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        this.imageList = imageList;

        if (containerWidth > 0) {
      // Room for three cells after two gaps: with containerWidth 1080 and spacing 15, (1080 - 30)
      // / 3 = 350, and maxImageWidth becomes 720.
      itemSize = (containerWidth - spacing * 2) / 3;//移除样式设计上格栏边距剩余的空间
      maxImageWidth = containerWidth * 2 / 3;//("9宫格放大模式如果存在宽图，那么最大宽度为容器的2/3")
            initLayoutParams();
        }
        //根据图片张数显示不同的布局
        populateImages();
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
