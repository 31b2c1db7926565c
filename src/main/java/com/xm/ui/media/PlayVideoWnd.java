/*
 * Hosts one video renderer and a set of overlay controls (play button, status layout, spinner,
 * channel name, time, Wi-Fi icon, thumbnail) in a FrameLayout built from an inflated layout. The
 * renderer class is chosen from the fish-eye video type in mFishEyeParams, and it is added to the
 * layoutPlayWnd container. Listeners, tag and visibility set on the window are cached in fields,
 * so a renderer built later gets them too. setState(int) maps playback codes onto which overlay is
 * shown, through ShowView, which tracks the overlay it last made visible. Hard-decoder errors
 * arrive through onError and are passed to the registered OnPlayerErrorListener.
 */
package com.xm.ui.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.decoder.DecoderManaer;
import com.lib.decoder.VideoDecoder;
import com.vatics.dewarp.FecCenter;
import com.vatics.dewarp.GL2JNIView;
import com.video.opengl.GLSurfaceView20;
import com.xm.ui.media.surfaceview.SurfaceViewCallBack;
import com.xm.ui.widget.CircularProgressView;
import com.xmgl.vrsoft.VRSoftGLView;

import com.brivaro.doorbell.R;

public class PlayVideoWnd extends FrameLayout implements VideoDecoder.OnHardDecorderResultListener {
    public static final int DECODE_HARD = 1;
    public static final int DECODE_SOFT = 0;
    public static final String DEVICE_DECODING_TYPE = "device_decoding_type";
    /**
     * setState(int) acts only on E_STATE_PlAY, PAUSE, BUFFER, ONSTOP, ONRESUME, CANNOT_PLAY,
     * RECONNECT, READY_PLAY, E_OPEN_FAILED and E_NO_VIDEO. Any other code is only stored in
     * mPlayState, and _playText is hidden.
     */
    public static final int E_HARDDECODER_FAILURE = -5;
    public static final int E_NO_VIDEO = 0xe;
    public static final int E_OPEN_FAILED = 0xd;
    public static final int E_STATE_BUFFER = 2;
    public static final int E_STATE_CANNOT_PLAY = 6;
    public static final int E_STATE_CHANGE_VR_MODE = 12;
    public static final int E_STATE_MEDIA_DISCONNECT = 8;
    public static final int E_STATE_MEDIA_SOUND_OFF = 10;
    public static final int E_STATE_MEDIA_SOUND_ON = 9;
    public static final int E_STATE_ONRESUME = 5;
    public static final int E_STATE_ONSTOP = 4;
    public static final int E_STATE_PAUSE = 1;
    public static final int E_STATE_PlAY = 0;
    public static final int E_STATE_READY_PLAY = 7;
    public static final int E_STATE_RECONNECT = 0xb;
    public static final int E_STATE_REFRESH = 3;
    public static final int E_STATE_UNINIT = -1;
    /**
     * Static, so it is shared by every window. The value 1 makes 180/360 VR video use
     * VRSoftGLView, and any other value uses GL2JNIView. It is read only when a renderer is
     * created, so changing it does not affect renderers that already exist.
     */
    static int s_VRSoftLibId = 1;
    private TextView _chnName;
    private TextView _chnTime;
    private ImageView _chnWifiSignal;
    private ImageView _defaultBg;
    /**
     * The overlay that ShowView last made visible, or null when none is shown.
     */
    private View _lastView;
    private View _layoutState;
    private StringBuilder _logSb;
    private LinearLayout _mediaFileThumbLl;
    private CircularProgressView _pb;
    private ImageView _playBtn;
    private TextView _playText;
    private SurfaceView _playView;
    private TextView _stream;
    private TextView _text;
    private OnMyClickListener mClickLs;
    private LoadingViewCompactCallBack mCompactCallback;
    private OnPlayerErrorListener mOnPlayerError;
    /**
     * Held as Object because it may implement either GLSurfaceView20.OnZoomListener or
     * VRSoftGLView.OnVRSoftZoomListener, depending on which renderer it is meant for.
     */
    private Object mOnZoomLs;
    private boolean mState;
    private LinearLayout playLl;
    private Context context;
    /**
     * The click listener, touch listener and tag are kept here so that a renderer created after
     * they were set receives them as well.
     */
    protected OnClickListener _clickListener;
    private OnTouchListener _touchListener;
    private Object _viewTag;
    /**
     * This is 0 until setVisibility runs, which equals View.VISIBLE. Each new renderer is given
     * this value.
     */
    int _viewVisibility;
    /**
     * The last code passed to setState(int). It starts at -1, which is E_STATE_UNINIT.
     */
    private int mPlayState;
    private FishEyeParams mFishEyeParams;

    /**
     * Both this constructor and the int one set the field defaults again after this(context,
     * null); the layout is inflated through initData by the AttributeSet constructor, which XML
     * inflation also uses.
     */
    public PlayVideoWnd(Context context) {
        this(context, null);
        this._clickListener = null;
        this._touchListener = null;
        this._viewTag = null;
        this.mPlayState = -1;
        // By this point this(context, null) has already built the renderer from an equal
        // GENERAL_VIDEO params object, so replacing the object here does not rebuild anything.
        this.mFishEyeParams = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);
        this.context = context;
    }

    public PlayVideoWnd(Context context, int n) {
        this(context, null);
        this._clickListener = null;
        this._touchListener = null;
        this._viewTag = null;
        this.mPlayState = -1;
        this.mFishEyeParams = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);

        this.context = context;
    }

    public PlayVideoWnd(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this._clickListener = null;
        this._touchListener = null;
        this._viewTag = null;
        this.mPlayState = -1;
        // This must be set before initData, because initData calls createPlayView(), which reads
        // vidType. With GENERAL_VIDEO the first renderer is a GLSurfaceView20.
        this.mFishEyeParams = new FishEyeParams(FishEyeVidType.GENERAL_VIDEO);
        // initData inflates through this.context, so the context must be stored before that call.
        this.context = context;
        this.initData();
    }

    /**
     * Each call builds a new renderer and adds it to layoutPlayWnd without removing an existing
     * one. It overwrites _playView, so the previous reference is lost.
     */
    private synchronized boolean createPlayView(FishEyeVidType fishEyeVidType) {
        ViewGroup viewGroup = (LinearLayout) this.findViewById(R.id.layoutPlayWnd);
        if (fishEyeVidType == FishEyeVidType.GENERAL_VIDEO) {
            this._playView = new GLSurfaceView20(this.context);
            // A stored zoom listener is attached only if it implements the interface of this
            // renderer. A listener meant for VRSoftGLView is skipped here.
            if (this._playView instanceof GLSurfaceView20 && this.mOnZoomLs != null && this.mOnZoomLs instanceof GLSurfaceView20.OnZoomListener) {
                ((GLSurfaceView20) this._playView).setOnZoomListener((GLSurfaceView20.OnZoomListener) this.mOnZoomLs);
            }
        } else if (fishEyeVidType == FishEyeVidType.GENERAL_180VR || fishEyeVidType == FishEyeVidType.GENERAL_360VR) {
            // Only 180/360 VR video depends on the static library id. Distortion video always uses
            // VRSoftGLView, and the remaining types always use GL2JNIView.
            if (PlayVideoWnd.getVRSoftLibId() == 1) {
                this._playView = new VRSoftGLView(this.context);
                if (this.mOnZoomLs != null && this.mOnZoomLs instanceof VRSoftGLView.OnVRSoftZoomListener) {
                    ((VRSoftGLView) this._playView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) this.mOnZoomLs);
                }
                ((VRSoftGLView) this._playView).setType(fishEyeVidType == FishEyeVidType.GENERAL_360VR ? 0 : 1);
            } else {
                this._playView = new GL2JNIView(this.context);
            }
            // Applies the stored centre offset and dewarp type to the new renderer. For
            // VRSoftGLView this calls setType again from mFishEyeParams.vidType, which can differ
            // from fishEyeVidType when the view was built through GetSurfaceView(FishEyeVidType).
            this.updateFishEyeParams(this.mFishEyeParams);
        } else if (fishEyeVidType == FishEyeVidType.GENERAL_DISTORTION) {
            this._playView = new VRSoftGLView(this.context);
            if (this.mOnZoomLs != null && this.mOnZoomLs instanceof VRSoftGLView.OnVRSoftZoomListener) {
                ((VRSoftGLView) this._playView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) this.mOnZoomLs);
            }
            ((VRSoftGLView) this._playView).setType(3);
        } else {
            // The fish-eye variants and any other non-general type fall through to GL2JNIView. The
            // actual dewarp mode then comes from mFishEyeParams through updateFishEyeParams.
            this._playView = new GL2JNIView(this.context);
            this.updateFishEyeParams(this.mFishEyeParams);
        }
        // The SurfaceViewCallBack singleton receives surface lifecycle events for every renderer,
        // whatever its class.
        this._playView.getHolder().addCallback(SurfaceViewCallBack.GetInstance());
        // Reapplying the cached visibility keeps a window that was hidden earlier hidden after its
        // renderer is rebuilt.
        this._playView.setVisibility(this._viewVisibility);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        viewGroup.addView(this._playView, (ViewGroup.LayoutParams) layoutParams);
        if (this._touchListener != null) {
            this._playView.setOnTouchListener(this._touchListener);
        }
        if (this._clickListener != null) {
            this._playView.setOnClickListener(this._clickListener);
        }
        if (this._viewTag != null) {
            this._playView.setTag(this._viewTag);
        }
        // This is the only return, so the method yields true whenever it completes.
        return true;
    }

    private void dynamicAddLoadingView() {
        // getCompactLoadingView is called once here. A null result leaves layoutState untouched
        // and onCompactLoadingViewShow is not called.
        View compactLoadingView = this.mCompactCallback != null ? this.mCompactCallback.getCompactLoadingView() : null;
        if (this._layoutState != null && this.mCompactCallback != null && compactLoadingView != null) {
            ((RelativeLayout) this._layoutState).removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((RelativeLayout) this._layoutState).addView(compactLoadingView, layoutParams);
            // The compact view is announced as shown as soon as it is inserted.
            this.mCompactCallback.onCompactLoadingViewShow();
        }
    }

    public static int getVRSoftLibId() {
        return PlayVideoWnd.s_VRSoftLibId;
    }

    private void initData() {
        // attachToRoot is true, so the inflated children become children of this window and the
        // findViewById lookups below find them.
        LayoutInflater.from(this.context).inflate(R.layout.media_play_video_wnd, this, true);

        // This must come after inflation, because createPlayView looks up layoutPlayWnd.
        this.createPlayView();

        this.playLl = findViewById(R.id.llPlay0);
        this._playBtn = this.findViewById(R.id.btnPlay0);
        this._playText = this.findViewById(R.id.tvPlay0);
        this._text = this.findViewById(R.id.tvChnState);
        this._defaultBg = this.findViewById(R.id.default_bg);
        this._pb = this.findViewById(R.id.pb);
        this._layoutState = this.findViewById(R.id.layoutState);
        this._stream = this.findViewById(R.id.playStream);
        this._chnName = this.findViewById(R.id.wnd_chn_name_tv);
        this._chnTime = this.findViewById(R.id.wnd_chn_time_tv);
        this._mediaFileThumbLl = this.findViewById(R.id.wnd_media_file_thumbnail_ll);
        this._chnWifiSignal = this.findViewById(R.id.device_wifi_signal);
        // Starting with no tracked overlay means the first ShowView call hides nothing.
        this._lastView = null;
    }

    public static void setEnableGPU(boolean enable) {
        // A process-wide switch in DecoderManaer for hardware decoding. It does not change which
        // renderer class this window builds.
        DecoderManaer.SetEnableHDec(enable);
    }

    public static void setVRSoftLib(int libId) {
        PlayVideoWnd.s_VRSoftLibId = libId;
    }

    /**
     * Returns false when there is no renderer, or when the renderer is a GLSurfaceView20, which
     * takes no fish-eye parameters. Both other renderer classes return true even if nothing
     * changed.
     */
    private boolean updateFishEyeParams(FishEyeParams fishEyeParams) {
        if (this._playView == null) {
            return false;
        }
        if (this._playView instanceof GL2JNIView) {
            FecCenter fecCenter = null;
            // A FecCenter is built only when the params carry an offset. Otherwise null is passed,
            // which leaves the centre to the renderer.
            if (fishEyeParams.hasOffset()) {
                fecCenter = new FecCenter(fishEyeParams.imageWidth, fishEyeParams.imageHeight, fishEyeParams.xCenter, fishEyeParams.yCenter, fishEyeParams.radius);
            }
            if (fishEyeParams.vidType == FishEyeVidType.GENERAL_180VR) {
                ((GL2JNIView) this._playView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, fecCenter);
            } else if (fishEyeParams.vidType == FishEyeVidType.GENERAL_360VR) {
                ((GL2JNIView) this._playView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, fecCenter);
            } else if (fishEyeParams.vidType == FishEyeVidType.FISHEYE_360VR || fishEyeParams.vidType == FishEyeVidType.FISHEYE_180VR) {
                ((GL2JNIView) this._playView).setFecParams(GL2JNIView.FecType.FISHEYE_360VR, fecCenter);
            } else {
                ((GL2JNIView) this._playView).setFecParams(GL2JNIView.FecType.NO_DEWARP, fecCenter);
            }
            return true;
        }
        if (this._playView instanceof VRSoftGLView) {
            FecCenter fecCenter = null;
            if (fishEyeParams.hasOffset()) {
                fecCenter = new FecCenter(fishEyeParams.imageWidth, fishEyeParams.imageHeight, fishEyeParams.xCenter, fishEyeParams.yCenter, fishEyeParams.radius);
            }
            if (fishEyeParams.vidType == FishEyeVidType.GENERAL_180VR) {
                ((VRSoftGLView) this._playView).setType(1);
                ((VRSoftGLView) this._playView).setFecParams(GL2JNIView.FecType.GENERAL_180VR, fecCenter);
            } else if (fishEyeParams.vidType == FishEyeVidType.GENERAL_360VR) {
                ((VRSoftGLView) this._playView).setType(0);
                ((VRSoftGLView) this._playView).setFecParams(GL2JNIView.FecType.GENERAL_360VR, fecCenter);
            } else if (fishEyeParams.vidType == FishEyeVidType.GENERAL_DISTORTION) {
                ((VRSoftGLView) this._playView).setType(3);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the renderer lazily from mFishEyeParams. It returns null when the params are null or
     * their type is UNSTEED. An existing renderer is returned as it is.
     */
    public SurfaceView GetSurfaceView() {
        if (this._playView == null) {
            if (!this.createPlayView()) {
                return null;
            }
            if (this._touchListener != null) {
                this._playView.setOnTouchListener(this._touchListener);
            }
            if (this._clickListener != null) {
                this._playView.setOnClickListener(this._clickListener);
            }
            if (this._viewTag != null) {
                this._playView.setTag(this._viewTag);
            }
        }
        return this._playView;
    }

    /**
     * The parameter is a FishEyeVidType despite its name. It is used only when no renderer exists
     * yet, and mFishEyeParams is not updated to match it.
     */
    public SurfaceView GetSurfaceView(FishEyeVidType FishEyeParams) {
        if (this._playView == null) {
            if (!this.createPlayView(FishEyeParams)) {
                return null;
            }
            if (this._touchListener != null) {
                this._playView.setOnTouchListener(this._touchListener);
            }
            if (this._clickListener != null) {
                this._playView.setOnClickListener(this._clickListener);
            }
            if (this._viewTag != null) {
                this._playView.setTag(this._viewTag);
            }
        }
        return this._playView;
    }

    public ImageView getPlaybtn() {
        return this._playBtn;
    }

    public int getState() {
        return this.mPlayState;
    }

    public boolean isResume() {
        return this.mState;
    }

    public boolean isSurfaceZoom() {
        // Only a GLSurfaceView20 can report zoom. Its bitmapScale is 1.0 when unzoomed, so any
        // other value counts as zoomed. Other renderer classes always report false.
        return this._playView != null && this._playView instanceof GLSurfaceView20 && ((GLSurfaceView20) this._playView).bitmapScale != 1.0f;
    }

    @Override
    public void onError(int errorCode) {
        if (this.mOnPlayerError != null) {
            this.mOnPlayerError.onPlayerError(this, errorCode);
        }
    }

    /**
     * null hides the label. A CharSequence is shown as text. Any other value is cast to Integer
     * and used as a string resource id, so other types throw ClassCastException.
     */
    public void setChnName(Object name) {
        if (name == null) {
            this._chnName.setVisibility(View.GONE);
        } else {
            if (this._chnName.getVisibility() != View.VISIBLE) {
                this._chnName.setVisibility(View.VISIBLE);
            }
            if (name instanceof CharSequence) {
                this._chnName.setText((CharSequence) name);
            } else {
                this._chnName.setText((Integer) name);
            }
        }
    }

    /**
     * Follows the same rules as setChnName: null hides the label, a CharSequence is shown as text,
     * and an Integer is a string resource id.
     */
    public void setChnTime(Object time) {
        if (time == null) {
            this._chnTime.setVisibility(View.GONE);
        } else {
            if (this._chnTime.getVisibility() != View.VISIBLE) {
                this._chnTime.setVisibility(View.VISIBLE);
            }
            if (time instanceof CharSequence) {
                this._chnTime.setText((CharSequence) time);
            } else {
                this._chnTime.setText((Integer) time);
            }
        }
    }

    /**
     * Equal params return true without touching the renderer. New params are stored even when
     * applying them fails. The existing renderer is updated in place and its class never changes,
     * so new 360 VR params on a GLSurfaceView20 return false. DestorySurfaceView must run first to
     * get a different renderer class.
     */
    public boolean setFishEyeParams(FishEyeParams fishEyeParams) {
        if (!this.mFishEyeParams.equals(fishEyeParams)) {
            this.mFishEyeParams = fishEyeParams;
            if (this._playView == null) {
                // With no renderer yet, the view is built from the new params. This returns false
                // for UNSTEED.
                return this.createPlayView();
            }
            return this.updateFishEyeParams(fishEyeParams);
        }
        return true;
    }

    /**
     * The compact view replaces all children of layoutState and is centred in it.
     */
    public void setLoadingViewCompactCallBack(LoadingViewCompactCallBack loadingViewCompactCallBack) {
        this.mCompactCallback = loadingViewCompactCallBack;
        this.dynamicAddLoadingView();
    }

    public View setMediaFileThumbShow(Bitmap bitmap, String text) {
        // A null bitmap changes nothing, including the caption. The container is returned either
        // way, and its visibility is left to the caller.
        if (bitmap != null) {
            ((ImageView) this.findViewById(R.id.wnd_media_file_thumbnail_iv)).setImageBitmap(bitmap);
            ((TextView) this.findViewById(R.id.wnd_media_file_thumbnail_tv)).setText(text);
            ((ImageView) this.findViewById(R.id.wnd_media_file_thumbnail_iv)).setClickable(false);
            ((TextView) this.findViewById(R.id.wnd_media_file_thumbnail_tv)).setClickable(false);
        }
        return this._mediaFileThumbLl;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The same listener goes to the play button, the renderer and the window itself, and it is
        // cached for any renderer built later.
        this._playBtn.setOnClickListener(onClickListener);
        this._clickListener = onClickListener;
        if (this._playView != null) {
            this._playView.setOnClickListener(onClickListener);
        }
        super.setOnClickListener(onClickListener);
    }

    public final void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.mClickLs = onMyClickListener;
    }

    public void setOnPlayerErrorListener(OnPlayerErrorListener onPlayerErrorListener) {
        this.mOnPlayerError = onPlayerErrorListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Cached so that a renderer created later gets the touch listener too.
        this._touchListener = onTouchListener;
        if (this._playView != null) {
            this._playView.setOnTouchListener(onTouchListener);
        }
        super.setOnTouchListener(onTouchListener);
    }

    public void setOnZoomListener(Object listener) {
        // Unlike createPlayView, this casts without checking the type. A listener for the other
        // renderer's interface throws ClassCastException, while null passes through. Nothing is
        // attached to a GL2JNIView.
        this.mOnZoomLs = listener;
        if (this._playView != null) {
            if (this._playView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) this._playView).setOnZoomListener((GLSurfaceView20.OnZoomListener) this.mOnZoomLs);
            } else if (this._playView instanceof VRSoftGLView) {
                ((VRSoftGLView) this._playView).setOnZoomListener((VRSoftGLView.OnVRSoftZoomListener) this.mOnZoomLs);
            }
        }
    }

    /**
     * A compact loading view from the callback takes the place of the built-in spinner.
     */
    public void setProgressHide(boolean hide) {
        int visibility = View.GONE;
        // With a callback whose compact view is non-null, only the callback is told to hide or
        // show, and the built-in spinner is left as it is. In every other case the spinner's
        // visibility is set directly.
        if (this.mCompactCallback != null) {
            if (this.mCompactCallback.getCompactLoadingView() != null) {
                if (hide) {
                    this.mCompactCallback.onCompactLoadingViewHide();
                } else {
                    this.mCompactCallback.onCompactLoadingViewShow();
                }
            } else {
                CircularProgressView circularProgressView = this._pb;
                visibility = hide ? View.GONE : View.VISIBLE;
                circularProgressView.setVisibility(visibility);
            }
        } else {
            CircularProgressView circularProgressView = this._pb;
            visibility = hide ? View.GONE : View.VISIBLE;
            circularProgressView.setVisibility(visibility);
        }
    }

    public void setResume(boolean resume) {
        // Stored for callers through isResume. This window does not act on the flag.
        this.mState = resume;
    }

    public void setShape(int shape) {
        SurfaceView surfaceView = this._playView;
        // Only VRSoftGLView has a shape. Other renderers ignore the call.
        if (surfaceView instanceof VRSoftGLView) {
            ((VRSoftGLView) surfaceView).setShape(shape);
        }
    }

    public void setState(String text) {
        // Sets the status text and then shows layoutState, which hides whichever overlay ShowView
        // showed before.
        this._text.setText(text);
        this.ShowView(this._layoutState);
    }

    public void setState(int state) {
        // Hidden first, so _playText stays visible only for E_OPEN_FAILED and E_NO_VIDEO.
        this._playText.setVisibility(View.INVISIBLE);
        this.mPlayState = state;
        switch (state) {
            case E_STATE_PlAY: {
                // ShowView(null) hides the current overlay, leaving the video uncovered.
                this.ShowView(null);
                break;
            }
            case E_STATE_PAUSE: {
                this.ShowView(this._playBtn);
                break;
            }
            case E_STATE_BUFFER: {
                this.ShowView(this._layoutState);
                break;
            }
            case E_STATE_ONSTOP: {
                // Releases the renderer's resources but leaves it attached, and leaves the
                // overlays as they were.
                this.cleanUpSurfaceView();
                break;
            }
            case E_STATE_ONRESUME: {
                this.ShowView(this._layoutState);
                // The status layout is shown without its spinner.
                this.setProgressHide(true);
                break;
            }
            case E_STATE_CANNOT_PLAY: {
                this.setProgressHide(true);
                // Calls the String overload, which shows layoutState with this text. It does not
                // recurse into setState(int).
                this.setState(this.context.getString(R.string.State_Cannot_Play));
                break;
            }
            case E_STATE_RECONNECT: {
                this.setState(this.context.getString(R.string.Play_Failed_Reconnet));
                break;
            }
            case E_STATE_READY_PLAY: {
                this.setState(this.context.getString(R.string.Play_Opening));
                break;
            }
            case E_OPEN_FAILED: {
                // For example, setState(13) records 13, shows the play button, and shows the
                // Connect_Failed text beneath it.
                this.ShowView(this._playBtn);
                this._playText.setVisibility(View.VISIBLE);
                this._playText.setText(this.context.getString(R.string.Connect_Failed));
                break;
            }
            case E_NO_VIDEO: {
                this.ShowView(this._playBtn);
                this._playText.setVisibility(View.VISIBLE);
                this._playText.setText(this.context.getString(R.string.No_Video));
            }
        }
    }

    public void setStreamText(String string2) {
        this._stream.setText(string2);
    }

    @Override
    public void setTag(Object tag) {
        // The tag is set on the play button, the renderer and the window, and cached for later
        // renderers.
        this._playBtn.setTag(tag);
        this._viewTag = tag;
        if (this._playView != null) {
            this._playView.setTag(tag);
        }
        super.setTag(tag);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Recorded so that a renderer built later starts with the same visibility. The current
        // renderer is also set directly.
        this._viewVisibility = visibility;
        if (this._playView != null) {
            this._playView.setVisibility(visibility);
        }
    }

    public void setWiFiSignalIco(Drawable drawable) {
        // Does nothing if the icon view was not found in the layout. A null drawable hides the
        // icon.
        if (this._chnWifiSignal != null) {
            if (drawable == null) {
                this._chnWifiSignal.setVisibility(View.GONE);
            } else {
                this._chnWifiSignal.setImageDrawable(drawable);
                this._chnWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    public void ShowView(View view) {
        // Showing the overlay that is already current returns early, so nothing is hidden and
        // shown again.
        if (view != null && view.equals(this._lastView)) {
            return;
        }
        if (this._lastView != null) {
            // INVISIBLE rather than GONE keeps the overlay's layout space. For example,
            // ShowView(_playBtn) followed by ShowView(_layoutState) hides the button, shows
            // layoutState, and makes it _lastView.
            this._lastView.setVisibility(View.INVISIBLE);
        }
        this._lastView = view;
        if (this._lastView != null) {
            this._lastView.setVisibility(View.VISIBLE);
        }
    }

    public boolean createPlayView() {
        // No renderer is built when the params are missing or the type is UNSTEED. This method
        // does not check _playView, so callers that want a single renderer call it only when none
        // exists.
        if (this.mFishEyeParams == null || this.mFishEyeParams.vidType == FishEyeVidType.UNSTEED) {
            return false;
        }
        this.createPlayView(this.mFishEyeParams.vidType);
        return true;
    }

    public void changeViewSize(int width, int height) {
        if(_playView instanceof GLSurfaceView20){
            ((GLSurfaceView20) _playView).Change_RawPicture_Size(_playView, width, height);
        }else if(_playView instanceof VideoDecoder){
            ((VideoDecoder) _playView).change_RawPicture_Size(_playView, width, height);
        }else if(_playView instanceof VRSoftGLView){
            ((VRSoftGLView) _playView).change_RawPicture_Size(_playView, width, height);
        }else if(_playView instanceof  GL2JNIView){
            ((GL2JNIView) _playView).change_RawPicture_Size(_playView, width, height);
        }
        // Requires a renderer to exist, because requestLayout is called on _playView
        // unconditionally.
        this._playView.requestLayout();
    }

    public void cleanUpSurfaceView() {
        // The renderer stays in the layout and in _playView after cleanUp. Only DestorySurfaceView
        // detaches it.
        if (this._playView != null) {
            if (this._playView instanceof GL2JNIView) {
                ((GL2JNIView) this._playView).cleanUp();
            } else if (this._playView instanceof VRSoftGLView) {
                ((VRSoftGLView) this._playView).cleanUp();
            } else if (this._playView instanceof GLSurfaceView20) {
                ((GLSurfaceView20) this._playView).cleanUp();
            }
        }
    }

    /**
     * Removes the renderer without calling cleanUp and clears the reference. The next
     * GetSurfaceView or setFishEyeParams then builds a new one, possibly of another class.
     */
    public void DestorySurfaceView() {
        if (this._playView != null) {
            ViewGroup viewGroup = (LinearLayout) this.findViewById(R.id.layoutPlayWnd);
            if (viewGroup != null) {
                viewGroup.removeView(this._playView);
            }
            this._playView = null;
        }
    }

    /**
     * This and the following VR helpers act only on a VRSoftGLView and do nothing for other
     * renderers.
     */
    public void closeRotateAngleTimerTask() {
        if (this._playView instanceof VRSoftGLView) {
            ((VRSoftGLView) this._playView).closeRotateAngleTimerTask();
        }
    }

    public void displayRect(int left, int top, int right, int bottom) {
        if (this._playView instanceof VRSoftGLView) {
            ((VRSoftGLView) this._playView).displayRect(left, top, right, bottom);
        }
    }

    /**
     * Returns 0 when there is no renderer or it is not a VRSoftGLView, so 0 cannot be told apart
     * from a real mount value of 0.
     */
    public int getCameraMount() {
        if (this._playView == null) {
            return 0;
        }
        if (this._playView instanceof VRSoftGLView) {
            return ((VRSoftGLView) this._playView).getCameraMount();
        }
        return 0;
    }

    /**
     * Uses the same fallback of 0 as getCameraMount.
     */
    public int getShape() {
        if (this._playView == null) {
            return 0;
        }
        if (this._playView instanceof VRSoftGLView) {
            return ((VRSoftGLView) this._playView).getShape();
        }
        return 0;
    }

    public void openRotateAngleTimerTask(VRSoftGLView.OnRotateAngleListener onRotateAngleListener) {
        if (this._playView instanceof VRSoftGLView) {
            ((VRSoftGLView) this._playView).openRotateAngleTimerTask(onRotateAngleListener);
        }
    }

    public void setCameraMount(int mount) {
        if (this._playView instanceof VRSoftGLView) {
            ((VRSoftGLView) this._playView).setCameraMount(mount);
        }
    }

    public void setDoorBellWallMode(boolean enable) {
        if (this._playView instanceof VRSoftGLView) {
            ((VRSoftGLView) this._playView).setDoorBellWallMode(enable);
        }
    }



    /**
     * getCompactLoadingView is asked again on every setProgressHide call. A non-null result there
     * moves show and hide to the callback instead of the spinner.
     */
    public interface LoadingViewCompactCallBack {
        View getCompactLoadingView();

        void onCompactLoadingViewHide();

        void onCompactLoadingViewShow();
    }

    public interface OnMyClickListener {
        void onMyClick(View view, int index);
    }

    /**
     * Receives the window that raised the error, so one listener can serve several windows.
     */
    public interface OnPlayerErrorListener {
        void onPlayerError(PlayVideoWnd playVideoWnd, int errorCode);
    }

}
