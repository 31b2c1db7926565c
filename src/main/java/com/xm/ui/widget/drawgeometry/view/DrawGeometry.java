/*
 * Draws one editable shape held in a GeometryInfo on a translucent SurfaceView and lets the user
 * edit it by touch. ACTION_DOWN picks an operation from where the finger lands: a vertex, the
 * inside, the rotate handle, or empty space where an open custom shape gains a point. ACTION_MOVE
 * then applies that operation or a two-finger scale to GeometryInfo, and drawGeometry paints each
 * change through the surface holder. Building the shape needs the view size, so setGeometryType
 * builds at once when the width is non-zero and otherwise onWindowFocusChanged builds it on first
 * focus.
 */
package com.xm.ui.widget.drawgeometry.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.xm.ui.widget.drawgeometry.listener.GeometryInterface;
import com.xm.ui.widget.drawgeometry.model.GeometryInfo;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.ui.widget.listener.RevokeStateListener;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 画几何图形（画线、多边形、圆形、矩形）
 */
public class DrawGeometry extends SurfaceView implements View.OnTouchListener,GeometryInterface {
	
	/**
	 * Pinch ratio last handed to GeometryInfo.setScale; each pinch is measured against the finger
	 * spacing when its second finger went down, not accumulated here.
	 */
	private float mScale = 1F;//缩放比例
	private static final float MAX_SCALE = 2.0f;//最大缩放比例
	private static final float MIN_SCALE = 0.8f;//最小缩放比例
	
	/**
	 * Gesture mode: DRAG after the first finger, ZOOM once a second finger lands far enough away,
	 * and 0 after any finger lifts so later moves do nothing.
	 */
	private static final int DRAG = 1; 
	private static final int ZOOM = 2; 
	/**
	 * A finger spacing of 10 px or less neither starts zoom nor updates the scale, which keeps the
	 * pinch ratio's denominator above 10.
	 */
	private static final float MIN_SPCE = 10.0f;
	private static final int MIN_DISTANCE = 0;
	
	/**
	 * Chosen on ACTION_DOWN and applied on each DRAG move; OPERATION_MERGE ignores moves and
	 * OPERATION_ROTATE rotates toward the new touch position.
	 */
	private static final int OPERATION_MOVE = 0;
	private static final int OPERATION_CHANGE_ONE_POINTS = 1;
	private static final int OPERATION_MERGE = 2;
	private static final int OPERATION_ROTATE = 3;

	
	/**
	 * When false, touches are ignored, vertices and the rotate icon are not drawn, and the outline
	 * is solid rather than dashed.
	 */
	private boolean mIsSupportOperation = true;
	/**
	 * Last touch position; each move takes its delta from it and then overwrites it, and ACTION_UP
	 * clears it.
	 */
	private GeometryPoints mPoint;
	
	private int mOperationType = OPERATION_MOVE;
	private int mode = 0; 
	
	private float preScale;
	private float mRotate;
	
	/**
	 * Spacing of the two fingers at ACTION_POINTER_DOWN, the denominator of the pinch ratio.
	 */
	private float oldDist = 1f;
	
	private static final String COLOR = "#ff3600";
	
	private int mLineColorId;
	/**
	 * Drawable id of the rotate icon; its decoded size is passed to createGeometry, and the icon
	 * is drawn at the operation point.
	 */
	private int mRoateIco;
	
	private GeometryInfo mGeometryInfo;
    private SurfaceHolder mHolder;
	private Paint mPaint;

	/**
	 * Set once onWindowFocusChanged has built the shape, so later focus gains don't rebuild it.
	 */
	private boolean mInit;
	/**
	 * Points from setGeometryPoints, kept until the deferred build in onWindowFocusChanged and
	 * then cleared.
	 */
	private GeometryPoints[] mDefualtPoints;
	
	private RevokeStateListener mRevokeStateListener;
	
	private boolean mIsShowRotate = true;
	private boolean mIsShowPoint = true;
	
	
/**
 * Each constructor ends in init, which reads the XML attributes and prepares the paint and touch
 * handling.
 */
public DrawGeometry(Context context){
	super(context);
	init(context, null, 0);
}

public DrawGeometry(Context context, AttributeSet attrs) {
	super(context, attrs);
	init(context, attrs, 0);
}

public DrawGeometry(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
	init(context, attrs, defStyleAttr);
}

	/**
	 * 设置几何类型;0:默认值 1：点 2：线 3：三角  4:四边形 5：多边形  6：圆形  7：矩形; 9:自定义
	 * @param type
	 */
	public void setGeometryType(int type){
		setGeometryType(type, null);
	}

	/**
	 * Returns false having stored only the type while the view has no width, because the geometry is
	 * laid out from the view size; onWindowFocusChanged builds it later.
	 */
	public boolean setGeometryType(int type, GeometryPoints[] points){
		// The type is stored before the width check so that the deferred build in
		// onWindowFocusChanged uses it.
		mGeometryInfo.setGeometryType(type);
		if(getWidth() != 0){
			// The icon is decoded only for its size, which createGeometry receives, and it is
			// recycled before returning.
			Bitmap ico = BitmapFactory.decodeResource(getResources(), mRoateIco);
			mGeometryInfo.createGeometry(points, getWidth(), getHeight(), ico.getWidth(), ico.getHeight());
			drawGeometry();
			if(mRevokeStateListener != null){
				// After a fresh build the listener is told false.
				mRevokeStateListener.OnRevokeStateChange(false);
			}
			ico.recycle();
			return true;
		}
		return false;
	}

	/**
	 * Repaints the whole frame from GeometryInfo in this order: clear, rotate icon, translucent
	 * fill, outline, vertices, then the line-direction marker; it draws nothing while the surface
	 * gives no canvas.
	 */
	private void drawGeometry(){
		Canvas canvas = mHolder.lockCanvas();
		if(canvas == null){
			return;
		}
		// Both clears wipe the translucent surface to transparent so the previous frame doesn't
		// show through.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(mPaint);
		// SRC makes each later draw replace pixels, alpha included, instead of blending with what
		// lies under it.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		if(mIsSupportOperation && mIsShowRotate && mGeometryInfo.isSupportRotate()){
			Bitmap ico = BitmapFactory.decodeResource(getResources(), mRoateIco);
			canvas.drawBitmap(ico, mGeometryInfo.getOperationPoints().x-ico.getWidth()/2 ,mGeometryInfo.getOperationPoints().y-ico.getWidth()/2, mPaint);
		}
		Path path = mGeometryInfo.getPath();
		if(path != null){
			mPaint.setStyle(Paint.Style.FILL);
			// The same path is filled at alpha 50 and then stroked at alpha 200, both in the
			// paint's current color.
			mPaint.setAlpha(50);
			canvas.drawPath(path, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			if(mIsSupportOperation){
				// This dash stays set on mPaint after the frame ends; only the vertex loop below
				// clears it.
				mPaint.setPathEffect(new DashPathEffect(new float[]{4,8}, 1));
			}
			mPaint.setAlpha(200);
			canvas.drawPath(path, mPaint);
		}
		if(mIsShowPoint){
			if(mIsSupportOperation){
				for(int i=0;i<mGeometryInfo.getPointsCount();i++){
					GeometryPoints point = mGeometryInfo.getPoints(i);
					// While a custom shape (type 9) is still open, its first vertex is drawn
					// hollow; that is the vertex whose tap closes the shape in onTouch.
					if(i == 0 && !mGeometryInfo.isClosed() && mGeometryInfo.getGeometryType() == 9){
						mPaint.setStyle(Paint.Style.STROKE);
					}else{
						mPaint.setStyle(Paint.Style.FILL);
					}
					mPaint.setPathEffect(null);
					canvas.drawCircle(point.x, point.y, 10, mPaint);
				}
			}
		}
		// Only a line (type 2) with a non-zero direction gets the direction marker.
		if(mGeometryInfo.getGeometryType() == 2){
			if(mGeometryInfo.getLineDirection() != 0){
				Path pathLineDirection = mGeometryInfo.getLineDirectionPath();
				if(pathLineDirection != null){
					mPaint.setStyle(Paint.Style.STROKE);
					canvas.drawPath(pathLineDirection, mPaint);
				}
			}
		}
		mHolder.unlockCanvasAndPost(canvas);
	}
	
	private void init(Context context,AttributeSet attrs, int defStyle){
		// GeometryInfo must exist before initAttributes so the XML geometry_type can be stored in
		// it.
		mGeometryInfo = new GeometryInfo();
		initAttributes(attrs, defStyle);
		mHolder = this.getHolder();
		
		mPaint = new Paint();
		mPaint.setAlpha(100);
		// mLineColorId is known only after initAttributes runs, so the paint is set up afterwards.
		mPaint.setColor(mLineColorId);
		mPaint.setStrokeWidth(3);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		setFocusable(true);
		setOnTouchListener(this);
		// Drawing above the window in a translucent format lets cleared areas show the content
		// under the view.
		setZOrderOnTop(true);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
	}
	
	private void initAttributes(AttributeSet attrs, int defStyle) {
		
		TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.DrawGeometry, defStyle, 0);
		// Without these attributes the icon falls back to icon_rotate and the color to COLOR.
		mRoateIco = a.getResourceId(R.styleable.DrawGeometry_rotate_ico, R.drawable.icon_rotate);
		mLineColorId = a.getColor(R.styleable.DrawGeometry_line_color, Color.parseColor(COLOR));
		
		int type = a.getInteger(R.styleable.DrawGeometry_geometry_type, 0);
		if(mGeometryInfo != null){
			mGeometryInfo.setGeometryType(type);
		}
		a.recycle();
	}
	
    /**
     * Distance between the first two pointers; it is called only on a second finger down or during
     * ZOOM moves.
     */
    private float spacing(MotionEvent event) { 
    	float x = event.getX(0) - event.getX(1); 
    	float y = event.getY(0) - event.getY(1); 
    	return (float)Math.sqrt(x * x + y * y); 
    } 
    
	@Override
	public GeometryPoints[] getAllPoints() {
		if(mGeometryInfo != null){
			return mGeometryInfo.getAllPoints();
		}
		return null;
	}
	
	@Override
	public List<GeometryPoints> getVertex(){
		List<GeometryPoints> points = mGeometryInfo.getAllPoint();
		if(mGeometryInfo.getGeometryType() == 2){
			float angle = (float) GeometryInfo.getAngle(points.get(1).x - points.get(0).x,points.get(1).y - points.get(0).y);
			// Example: if getAngle gives 90, the shifted angle is 180, so direction 1 returns the
			// points swapped while direction 2 returns them unchanged.
			if(mGeometryInfo.getLineDirection() == 1){
				angle = (angle+90)%360;
				if(angle >= 270 && angle <= 360 || (angle >= 0 && angle < 90)){
	            }else{
	            	// The swapped order goes into a new list, so GeometryInfo's list is left as it
	            	// was.
	            	List<GeometryPoints> pointsDirect = new ArrayList<GeometryPoints>();
	            	pointsDirect.add(points.get(1));
	            	pointsDirect.add(points.get(0));
					return pointsDirect;
	            }
			}else if(mGeometryInfo.getLineDirection() == 2){
				angle = (angle+90)%360;
				if(angle >= 90 && angle < 270){
	            }else{
	            	List<GeometryPoints> pointsDirect = new ArrayList<GeometryPoints>();
	            	pointsDirect.add(points.get(1));
	            	pointsDirect.add(points.get(0));
					return pointsDirect;
	            }
			}
		}
		return points;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false while editing is off passes the touch on to the view's own handling.
		if(!mIsSupportOperation){
			return false;
		}
		// Masking drops the pointer index bits so that second-finger down and up events match
		// their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			mPoint = new GeometryPoints(event.getX(), event.getY());
			// The touch-down checks run in priority order: a vertex first, then the inside, then a
			// new custom point or the rotate handle.
			if(mGeometryInfo.pointIsIntersection(mPoint)){
				if(mGeometryInfo.getGeometryType() == 9){
					// Touching the first vertex of an open custom shape with three or more points
					// arms a merge, which ACTION_UP completes.
					if(mGeometryInfo.isSelectedFirstItem() && mGeometryInfo.getPointsCount() >= 3 && !mGeometryInfo.isClosed()){
						mOperationType = OPERATION_MERGE;
						if(mRevokeStateListener != null){
							mRevokeStateListener.OnRevokeStateChange(true);
						}
					}else{
						mOperationType = OPERATION_CHANGE_ONE_POINTS;
					}
				}else{
					mOperationType = OPERATION_CHANGE_ONE_POINTS;
				}
				// Returning true keeps the gesture's later events coming to this listener.
				return true;
			}else{
				if(mGeometryInfo.pointInside(mPoint)){
					mOperationType = OPERATION_MOVE;
					return true;
				}else{
					// On an open custom shape a tap outside adds a vertex instead of checking the
					// rotate handle, and no new operation is chosen for the gesture.
					if(mGeometryInfo.getGeometryType() == 9 && !mGeometryInfo.isClosed()){
						mGeometryInfo.addCustomPoints(mPoint);
						drawGeometry();
						if(mRevokeStateListener != null){
							mRevokeStateListener.OnRevokeStateChange(true);
						}
					}else if(mGeometryInfo.isRotate(mPoint)){
						mOperationType = OPERATION_ROTATE;
						return true;
					}
				}
				return false;
			}
		case MotionEvent.ACTION_POINTER_DOWN:  
            oldDist = spacing(event); 
            // A second finger 10 px away or closer leaves the mode at DRAG.
            if (oldDist > MIN_SPCE) { 
            	mode = ZOOM; 
            }  
            break;
		case MotionEvent.ACTION_POINTER_UP:  
            // After any finger lifts, moves are ignored until the next ACTION_DOWN.
            mode = 0;
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(mode == ZOOM){
				float newDist = spacing(event);
				if (newDist > MIN_SPCE) {  
                    // The square root damps the pinch: fingers going from 100 to 400 px apart give
                    // sqrt(4) = 2.0, and the view redraws only when setScale returns true.
                    mScale = (float) Math.sqrt(newDist/oldDist);  
                    if(mGeometryInfo.setScale(mScale)){
                    	drawGeometry();
                    }	
                } 
			}else if(mode == DRAG){
				// MOVE shifts every point by the finger's travel since the previous event.
				if(mOperationType == OPERATION_MOVE){
					mGeometryInfo.moveAllPoints(event.getX()-mPoint.x, event.getY()-mPoint.y);
				}else if(mOperationType == OPERATION_CHANGE_ONE_POINTS){
					mGeometryInfo.changeGeometry(mPoint);
				}
				// The redraw happens before mPoint advances, so changeGeometry sees the previous
				// event's position, and a rotation made here shows on the next redraw.
				if(mOperationType != OPERATION_MERGE){
					drawGeometry();
					mPoint.x = event.getX();
					mPoint.y = event.getY();
					if(mOperationType == OPERATION_ROTATE){
						mGeometryInfo.rotateCenterOfGeometry(mPoint);
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Lifting on a vertex closes an open custom shape only when its first vertex is
			// selected and it has at least three points; the first vertex is then passed again at
			// index getPointsCount.
			if(!mGeometryInfo.isClosed() && mGeometryInfo.pointIsIntersection(mPoint)){
				if(mGeometryInfo.getGeometryType() == 9 && mGeometryInfo.isSelectedFirstItem()){
					if(mGeometryInfo.getPointsCount() >= 3){
						mGeometryInfo.setClosed(true);
						mGeometryInfo.changeGeometry(mGeometryInfo.getPointsCount(), mGeometryInfo.getPoints(0));
						drawGeometry();
					}
				}
			}
			// Cleared so that no later event reuses this gesture's position.
			mPoint = null;
			break;
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Builds the shape once, from any points passed to setGeometryPoints and the line direction
		// they chose, when the view first gains focus and knows its size.
		if(hasWindowFocus && !mInit){
			// With type 0 there is nothing to build, so mInit stays false and a later focus gain
			// tries again.
			if(mGeometryInfo.getGeometryType() != 0){
				Bitmap ico = BitmapFactory.decodeResource(getResources(), mRoateIco);
				mGeometryInfo.createGeometry(mDefualtPoints, getWidth(), getHeight(), ico.getWidth(), ico.getHeight());
				mGeometryInfo.setLineDirection(mGeometryInfo.getLineDirection());
				drawGeometry();
				ico.recycle();
				mInit = true;
				// The stored points are needed only for this one build.
				mDefualtPoints = null;
			}
		}
	}
	
    /**
     * 重置
     */
    public void reset(){
    	// Rebuilds the current type with no points and tells the listener false; it does nothing
    	// visible while the view has no width.
    	setGeometryType(mGeometryInfo.getGeometryType(), null);
    }
    
	/**
	 * 撤退
	 */
	public void retreat(){
		// Redraws only when retreatPoints returns true; the listener then gets true while a first
		// point remains and false once none does.
		if(mGeometryInfo.retreatPoints()){
			drawGeometry();
			if(mRevokeStateListener != null){
				if(mGeometryInfo.getPoints(0) != null){
					mRevokeStateListener.OnRevokeStateChange(true);
				}else{
					mRevokeStateListener.OnRevokeStateChange(false);
				}
			}
		}
	}

	/**
	 * 以控件的中心点旋转当前图形
	 * @param radian
	 */
	public void rotateCenterOfPoints(float radian){
		if(radian != 0){
			// A zero angle skips the work and the redraw; the center uses integer division, so a
			// width of 1081 gives x = 540.
			GeometryPoints center = new GeometryPoints(getWidth()/2, getHeight()/2);
			mGeometryInfo.rotateCenterOfPoints(center, radian);
			drawGeometry();
		}
	}

	@Override
	public void setGeometryPoints(GeometryPoints[] points) {
		mDefualtPoints = points;
		if(mDefualtPoints != null){
			// The array length becomes the geometry type, so two points make a line (type 2), as
			// listed in setGeometryType's comment.
			setGeometryType(mDefualtPoints.length, mDefualtPoints);
			if(mDefualtPoints.length == 2){
				float angle = (float) GeometryInfo.getAngle(mDefualtPoints[1].x - mDefualtPoints[0].x,mDefualtPoints[1].y - mDefualtPoints[0].y);
				// Shifted angles in [0, 90] or (270, 360] give direction 1 and all others give
				// direction 2; if getAngle gives 270, the shift makes 0 and direction 1 is chosen.
				angle = (angle+90)%360;
				System.out.println("angle:"+angle);
				if((angle >= 0 && angle <= 90) || (angle > 270 && angle <= 360)){
					setLineDirection(1);
	            }else{
	            	setLineDirection(2);
	            }
			}
		}
	}
	
	public void setLineColor(int colorId){
		mLineColorId = colorId;
		// This is also the color a flash returns to; the shape shows it only on the next
		// drawGeometry.
		mPaint.setColor(colorId);
	}

	/**
	 * 默认为0（不显示）1：边往正方向的左，多边形向里方向再往左    2：边往正方向的右，多边形向里方向再往右边
	 * @param direction 
	 */
	public void setLineDirection(int direction){
		// Redraws only when GeometryInfo's setLineDirection returns true.
		if(mGeometryInfo.setLineDirection(direction)){
			drawGeometry();
		}
	}

	public void setOnRevokeStateListener(RevokeStateListener listener){
		mRevokeStateListener = listener;
	}
	
	/**
	 * 是否显示顶点
	 * @param flag
	 */
	public void setShowPoint(boolean flag){
		// The display flags set here and in setShowRotate take effect on the next drawGeometry;
		// neither setter redraws.
		this.mIsShowPoint = flag;
	}
	
	/**
	 * 显示旋转键
	 * @param isShow
	 */
	public void setShowRotate(boolean isShow){
		mIsShowRotate = isShow;
	}
	
	/**
     * 设置是否支持操作
     * @param isSupportOperation
     */
    public void setSupportOperation(boolean isSupportOperation){
    	mIsSupportOperation = isSupportOperation;
    }
    
    /**
     * Timer whose background thread drives the flash; mTwinkleCount counts its ticks.
     */
    private Timer mTimer;
    private int   mTwinkleCount;//闪烁次数
    private static final int     TWINKLE_TIME = 200;//闪动间隔
    private static final int     MAX_TWINKLECOUNT = 20;//最大闪动次数
    /**
     * 闪动
     * @param colorId
     */
    public void setTwinkle(final int colorId)
    {
        // A running flash is cancelled but mTwinkleCount is kept, so a restarted flash continues
        // the old count.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        
        mTimer = new Timer();
        // The first tick comes after 100 ms, then one every 200 ms: even counts paint colorId and
        // odd counts mLineColorId. Starting from 0, tick 20 lands at 3900 ms, stops the timer and
        // leaves the base color.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run()
            {   
                if(mTwinkleCount%2 == 0) {
                	mPaint.setColor(colorId);
                }
                else {
                	mPaint.setColor(mLineColorId);
                }
                mTwinkleCount++;
                if(mTwinkleCount >= MAX_TWINKLECOUNT) {
                    if(mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTwinkleCount = 0;
                    mPaint.setColor(mLineColorId);       
                }
                // Every tick redraws from the timer thread, and the last tick already draws in the
                // base color.
                drawGeometry();
            }
        },100,TWINKLE_TIME);     
    }
}
