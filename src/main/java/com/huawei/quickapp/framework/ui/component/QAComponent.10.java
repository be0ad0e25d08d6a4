package com.huawei.quickapp.framework.ui.component;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.BitmapUtils;
import com.huawei.fastsdk.IElement;
import com.huawei.quickapp.annotations.JSMethod;
import com.huawei.quickapp.framework.IQAActivityStateListener;
import com.huawei.quickapp.framework.IUserVisibleHint;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.IQAObject;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.view.ScrollView;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class QAComponent<T extends View> implements IQAObject,
    IQAActivityStateListener, IElement, IUserVisibleHint {

  /**
   * Static, so pending retries from every component share these maps. A second registration for
   * the same Uri or path replaces the first.
   */
  private static Map<Uri, IUpdateImageView> flexImageViewList = new HashMap<>();
  private static Map<String, QAComponent> backgroundImageMissFileList = new HashMap<>();
  private String mBackgroundImg;
  protected T mHost;
  protected String mId;
  protected YogaNode mNode;
  private SetListenerCallback mSetListenerCallback;
  private StateChangeListener mStateChangeListener;
  private SparseArray<View.OnTouchListener> mTouchListenerList;
  private Map<String, Object> params;
  private String repeatExp;
  private View.OnTouchListener targetRefOnTouchListener;
  private String visible = "visible";
  private int repeatIdx;
  private boolean isInitialized;
  private boolean widthDefined;
  private float percentWidth;
  private QASDKInstance mInstance;
  protected Context mContext;
  protected QAComponent<T>.Position mPosition;

  public void setRepeatExp(String exp) {
    repeatExp = exp;
  }

  public void setRepeatIdx(int idx) {
    repeatIdx = idx;
  }

  public void setSetListenerCallback(SetListenerCallback setListenerCallback) {
    mSetListenerCallback = setListenerCallback;
  }

  public void setStateChangeListener(StateChangeListener stateChangeListener) {
    mStateChangeListener = stateChangeListener;
  }

  /**
   * Installed at most once, and only on platform version 1040 or later, under touch listener key
   * 3.
   */
  protected void setTargetRefTouchListener() {
    if (targetRefOnTouchListener == null
        && FastSDKInstance.isPlatformVersionSupported(mInstance, 1040)) {
      targetRefOnTouchListener = new TargetRefOnTouchListener();
      addTouchListener(3, targetRefOnTouchListener);
    }
  }

  /**
   * An empty value is ignored. Any value other than "hidden" makes the view visible, and INVISIBLE
   * keeps its layout space.
   */
  public void setVisibility(String visibility) {
    if (!TextUtils.isEmpty(visibility)) {
      if (mHost != null) {
        mHost.setVisibility("hidden".equals(visibility) ? View.INVISIBLE : View.VISIBLE);
      }
    }
  }

  public void setWidth(String width) {
    if (mHost != null) {
      ViewGroup.LayoutParams lp = defaultLayoutParams();
      mHost.setLayoutParams(lp);

      if (isInvalidParam(width)) {
        setUndefinedWidth(lp);
      } else {
        // "50%" stores 0.5 in percentWidth and passes 50 to the Yoga node. An unparsable percent
        // falls back to an undefined width.
        if (width.endsWith("%")) {
          width = width.trim();
          try {
            percentWidth = Float.parseFloat(
                width.substring(0, width.indexOf("%"))) / 100;
            if (mNode != null) {
              mNode.setWidthPercent(percentWidth * 100);
            }
          } catch (NumberFormatException e) {
            setUndefinedWidth(lp);
          }
        } else {
          // -1 marks that no percent width applies.
          percentWidth = -1f;
          // -2 is passed as the fallback and equals ViewGroup.LayoutParams.WRAP_CONTENT.
          lp.width = Attributes.getInt(getInstance(), width, -2);
          if (mNode != null) {
            mNode.setWidth(lp.width);
          }
        }
        widthDefined = true;
      }
      // Set on every call, including when the width becomes undefined.
      mPosition.dirty = true;
    }
  }

  public void setWidthDefined(boolean w) {
    widthDefined = w;
  }

  /**
   * Unlike showDisplay, this ignores the stored visible value and uses GONE to match Yoga's NONE
   * display.
   */
  public void show(boolean enable) {
    if (mHost != null) {
      mHost.setVisibility(enable ? View.VISIBLE : View.GONE);
      if (mNode != null) {
        mNode.setDisplay(enable ? YogaDisplay.FLEX : YogaDisplay.NONE);
      }
    }
  }

  public void showDisplay(boolean enable) {
    if (mHost != null) {
      if (enable) {
        // Re-enabling keeps a "hidden" element invisible but still laid out.
        boolean bVisible = !"hidden".equals(visible);
        mHost.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
      } else {
        mHost.setVisibility(View.GONE);
      }
      if (mNode != null) {
        mNode.setDisplay(enable ? YogaDisplay.FLEX : YogaDisplay.NONE);
      }
    }
  }

  @JSMethod
  public void toTempFilePath(String param, JSCallback callback) {
    String fileType = "png";
    float quality = 1.0f;

    if (!TextUtils.isEmpty(param)) {
      try {
        JSONObject modeObject = JSON.parseObject(param);
        fileType = modeObject.getString("fileType");
        if (null == fileType) {
          fileType = "png";
        }
        fileType = fileType.toLowerCase(Locale.ENGLISH);
        // Only jpg, png and pdf are accepted. Anything else becomes png.
        if (!("jpg".equals(fileType) || "png".equals(fileType))
            && !"pdf".equals(fileType)) {
          fileType = "png";
        }

        Float qualityParam = modeObject.getFloat("quality");

        if (qualityParam == null) {
          qualityParam = 1.0f;
        }
        // Quality must lie in (0, 1]. Out-of-range values keep 1.0.
        if (qualityParam > 0 && qualityParam <= 1.0f) {
          quality = qualityParam;
        }
      } catch (Exception e) {
        FastLogUtils.e("Component", "Failed to parser param." + e.getMessage());
      }
    }
    saveSnapshotToTempFilePath(fileType, quality, callback);
  }

  // Retries loading the background images and image views whose files were missing,
  // then clears the pending lists. When called with false, the lists are only cleared.
  public void updateMissFile(Boolean visibility) {
    // A null argument throws NullPointerException when unboxed.
    if (visibility == false) {
      clearMissFileList();
    } else {
      if (backgroundImageMissFileList.size() > 0) {
        for (Map.Entry<String, QAComponent> it : backgroundImageMissFileList.entrySet()) {
          final String filePath = it.getKey();
          final QAComponent qaComponent = it.getValue();
          qaComponent.mHost.post(new Runnable() {
            @Override
            public void run() {
              qaComponent.mBackgroundImg = filePath;
              // This snapshot equals the path just assigned, so the check in the callback sees
              // whether a different background was set while decoding and drops the stale bitmap.
              final String lastBackgroundImg = qaComponent.mBackgroundImg;
              BitmapUtils.loadBitmap(filePath, new BitmapUtils.BitmapDecodeListener() {
                @Override
                public void onBitmapDecoded(Bitmap bmp, String url) {
                  // The decoded url must match the path this retry asked for; otherwise nothing is
                  // applied.
                  if (qaComponent.mHost != null && !TextUtils.isEmpty(url) && bmp != null
                      && filePath.equals(url)) {
                    if (!lastBackgroundImg.equals(qaComponent.mBackgroundImg)) {
                      FastLogUtils.i("Component", "LastBackgroundImage to be update has been changed,"
                          + " no need to update");
                      return;
                    }
                    qaComponent.updateBackgroundWithBitmap(bmp);
                  } else {
                    FastLogUtils.e("image", "backgroundImage onFinalImageSet  fail");
                  }
                }
              });
            }
          });
        }
      }
      if (flexImageViewList.size() > 0) {
        for (Map.Entry it : flexImageViewList.entrySet()) {
          ((IUpdateImageView) it.getValue()).post(new Runnable() {
            @Override
            public void run() {
              ((IUpdateImageView) it.getValue()).maybeUpdateView();
            }
          });
        }
      }

      // Each pending entry is retried once per call. Its values were already captured by the
      // posted runnables, so clearing here does not cancel them. Entries added later wait for the
      // next call.
      clearMissFileList();
    }
  }

  /**
   * Hook for subclasses; does nothing by default.
   */
  protected void vmDataChanged() {
  }

  /**
   * Wrap theme Context with different application theme style.
   *
   * @param mainThemeName The style name looked up in the application package
   * @param historyThemeName The fallback style name looked up in the android package
   * @return the new Theme Context
   */
  public Context wrapThemeContext(@NonNull String mainThemeName,
      @NonNull String historyThemeName) {
    Resources resources = mContext.getResources();
    // getIdentifier returns 0 when the style is not found, which triggers the android package
    // fallback. If both lookups fail, 0 is passed as the theme.
    int defTheme = resources.getIdentifier(mainThemeName, "style", mContext.getPackageName());
    if (defTheme <= 0) {
      defTheme = resources.getIdentifier(historyThemeName, "style", "android");
    }

    return new ContextThemeWrapper(mContext, defTheme);
  }

  static class NinePatchChunk {
    public static final int TRANSPARENT_COLOR = 0;
    public static final int NO_COLOR = 0x00000001;
    public final Rect mPadding = new Rect();
    public int[] mDivX;
    public int[] mDivY;
    public int[] mColor;

    /**
     * Divs come in start/end pairs, so a count of 2 or 4 passes, while 0 or 3 fails. The color
     * count is not checked.
     */
    private static boolean checkDivCount(int length) {
      // Must be even and greater than zero
      return length != 0 && (length & 1) == 0;
    }

    /**
     * Parses a serialized nine-patch chunk.
     *
     * @return the parsed NinePatchChunk, or null if the chunk is not serialized or its div counts
     *     are invalid
     */
    public static NinePatchChunk deserialize(byte[] chunk) {
      // The chunk must be in the device's native byte order. Layout: flag byte, three count bytes,
      // 8 skipped bytes, four padding ints from offset 12, 4 skipped bytes, then the div and color
      // ints from offset 32. A buffer shorter than the counts require throws
      // BufferUnderflowException instead of returning null.
      ByteBuffer byteBuffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
      if (byteBuffer.get() == 0) {
        return null; // is not serialized
      }

      // Read div counts. Each count is 8 bit.
      final NinePatchChunk data = new NinePatchChunk();
      data.mDivX = new int[byteBuffer.get()];
      data.mDivY = new int[byteBuffer.get()];
      data.mColor = new int[byteBuffer.get()];
      if (!checkDivCount(data.mDivX.length)
          || !checkDivCount(data.mDivY.length)) {
        return null; // Invalid chunk
      }

      // skip 8 bytes
      byteBuffer.getInt();
      byteBuffer.getInt();
      // Read padding. It starts at byte offset 12.
      data.mPadding.left = byteBuffer.getInt();
      data.mPadding.right = byteBuffer.getInt();
      data.mPadding.top = byteBuffer.getInt();
      data.mPadding.bottom = byteBuffer.getInt();

      // skip 4 bytes
      byteBuffer.getInt();

      // Read divs and colors.
      NinePatchChunk.readIntArray(data.mDivX, byteBuffer);
      NinePatchChunk.readIntArray(data.mDivY, byteBuffer);
      NinePatchChunk.readIntArray(data.mColor, byteBuffer);
      return data;
    }

    private static void readIntArray(int[] data, ByteBuffer buffer) {
      for (int i = 0, n = data.length; i < n; ++i) {
        data[i] = buffer.getInt();
      }
    }
  }

  class CommonTouchListener implements TouchEventMgr.IFastappTouchEventListener {
    private List<Integer> lst;
    private JSONArray lastTouches = null;

    CommonTouchListener() {
      lst = new ArrayList<>();
    }

    private float changeOutput(float height) {
      return QAViewUtils.getWebPxByWidth(getInstance(), height);
    }

    @NonNull
    private Map<String, Object> genTouchEventParam(Point rect, TouchEventMgr.FastappMotionEvent event,
                                                   float scrollX, float scrollY) {
      Map<String, Object> params = new HashMap<>(2);
      JSONArray touches = new JSONArray();
      boolean isUpEvent = false;
      if (event != null) {
        int pointCount = event.getPointerCount();
        for (int i = 0; i < pointCount; i++) {
          JSONObject point = new JSONObject();
          point.put("identifier", event.getPointerId(i));
          // Page coordinates add the root scroller offset, client coordinates only the view's
          // offset from the root, and offset coordinates neither. With x=10, view at 100, scroll
          // 50: page 160, client 110, offset 10, each then converted by changeOutput.
          float pageX = changeOutput(event.getX(i) + rect.x + scrollX);
          point.put("pageX", pageX);
          float pageY = changeOutput(event.getY(i) + rect.y + scrollY);
          point.put("pageY", pageY);

          float clientX = changeOutput(event.getX(i) + rect.x);
          point.put("clientX", clientX);
          float clientY = changeOutput(event.getY(i) + rect.y);
          point.put("clientY", clientY);
          float offsetX = changeOutput(event.getX(i));
          point.put("offsetX", offsetX);
          float offsetY = changeOutput(event.getY(i));
          point.put("offsetY", offsetY);
          touches.add(point);
        }
      }
      if (event != null
          && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
        isUpEvent = true;
      }
      // On up or cancel, the lifted pointers become the old list and touches is emptied.
      // changedTouches then carries the lifted pointers, and lastTouches ends empty for the next
      // gesture.
      if (isUpEvent) {
        lastTouches = touches;
        touches = new JSONArray();
      }
      params.put("touches", touches);
      params.put("changedTouches", diffTouches(lastTouches, touches));
      lastTouches = touches;
      return params;
    }

    private JSONObject cloneTouchObj(JSONObject obj) {
      JSONObject result = new JSONObject();
      if (obj != null) {
        result.put("identifier", obj.get("identifier"));
        result.put("pageX", obj.get("pageX"));
        result.put("pageY", obj.get("pageY"));
        result.put("clientX", obj.get("clientX"));
        result.put("clientY", obj.get("clientY"));
        result.put("offsetX", obj.get("offsetX"));
        result.put("offsetY", obj.get("offsetY"));
      }
      return result;
    }

    // Merges both touch lists by identifier; for an identifier present in both, the new touch is kept.
    private JSONArray diffTouches(JSONArray oldTouches, JSONArray newTouches) {
      oldTouches = (oldTouches == null) ? new JSONArray() : oldTouches;
      newTouches = (newTouches == null) ? new JSONArray() : newTouches;
      Comparator<JSONObject> comparator = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
          if (o1 == o2) {
            return 0;
          }

          if (o1 == null) {
            return -1;
          }

          if (o2 == null) {
            return 1;
          }

          FastLogUtils.d("Component", "diffTouches Other cases.");
          return (o1.getIntValue("identifier") - o2.getIntValue("identifier"));
        }
      };

      JSONObject[] news = newTouches.toArray(new JSONObject[newTouches.size()]);
      JSONObject[] olds = oldTouches.toArray(new JSONObject[oldTouches.size()]);
      Arrays.sort(news, comparator);
      Arrays.sort(olds, comparator);
      JSONArray result = new JSONArray();
      int index0 = 0;
      int index1 = 0;
      while (index0 < news.length && index1 < olds.length) {
        int id0 = news[index0].getIntValue("identifier");
        int id1 = olds[index1].getIntValue("identifier");
        if (id0 < id1) {
          result.add(cloneTouchObj(news[index0]));
          index0++;
        } else if (id0 > id1) {
          result.add(cloneTouchObj(olds[index1]));
          index1++;
        } else {
          result.add(cloneTouchObj(news[index0]));
          index0++;
          index1++;
        }
      }
      for (; index0 < news.length; index0++) {
        result.add(cloneTouchObj(news[index0]));
      }

      for (; index1 < olds.length; index1++) {
        result.add(cloneTouchObj(olds[index1]));
      }
      return result;
    }

    @Override
    public boolean onTouch(View v, TouchEventMgr.FastappMotionEvent aEvent) {
      boolean bRet = false;

      // Every event is forwarded to the component on supported platforms, before the
      // registered-action filter below.
      if (FastSDKInstance.isPlatformVersionSupported(mInstance, 1040)) {
        QAComponent.this.onTouch(aEvent.getEvent());
      }
      // Only actions added through registerEvent produce events. Others return false.
      if (!lst.contains(aEvent.getAction())) {
        return false;
      }

      QAComponent rootComp = getRootComponent();
      int[] wholePosition = new int[] { 0, 0 };
      rootComp.getHostView().getLocationInWindow(wholePosition);
      int[] array = new int[] { 0, 0 };
      v.getLocationInWindow(array);
      Point rect = new Point(array[0] - wholePosition[0],
          array[1] - wholePosition[1]);
      // With no root scroller, page coordinates equal client coordinates. When there is one, its
      // host must be a ScrollView or the cast fails.
      QAComponent root = getRootScroller();
      ScrollView rootView;
      float scrollX = 0, scrollY = 0;
      if (root != null && (rootView = (ScrollView) root.getHostView()) != null) {
        scrollX = rootView.getScrollX();
        scrollY = rootView.getScrollY();
      }


      Map<String, Object> params = null;
      switch (aEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchstart", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_MOVE:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchmove", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_UP:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchend", params, null);
          bRet = true;
          break;
        case MotionEvent.ACTION_CANCEL:
          params = genTouchEventParam(rect, aEvent, scrollX, scrollY );
          fireEvent("touchcancel", params, null);
          bRet = true;
          break;
      }
      // Returns true only for the four handled actions.
      return bRet;
    }

    public void registerEvent(int evt) {
      lst.add(evt);
    }
  }

  class HostViewOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      boolean consumed = false;

      // SparseArray iterates in ascending key order. Every listener runs even after one consumes,
      // and the results are OR-ed.
      if (mTouchListenerList != null) {
        for (int index = 0; index < mTouchListenerList.size(); index++) {
          boolean isConsumed = mTouchListenerList.valueAt(index).onTouch(v, event);
          consumed = consumed | isConsumed;
        }
      }

      return consumed & true;
    }
  }

  private class HostViewOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      RootComponent rootComponent = getRootComponent();
      // Any floating attached to this component is dismissed before click fires.
      Floating floating = rootComponent.getFloatingHelper().getFloating(QAComponent.this);
      if (floating != null) {
        floating.dismiss();
      }
      fireEvent("click");
    }
  }

  private class HostViewOnLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
      // Returning true consumes the long press, so Android does not also deliver a click for it.
      fireEvent("longpress");
      return true;
    }
  }

  private class TargetRefOnTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Returns false so this listener never consumes on its own.
      QAComponent.this.onTouch(event);
      return false;
    }
  }

  class FloatingOnTouchListener implements View.OnTouchListener {
    private Floating mFloating;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // DOWN returns true only when a floating exists for this id, so UP can show it anchored
          // to the host view.
          if (!TextUtils.isEmpty(mId)) {
            mFloating = getRootComponent().getFloatingHelper().get(mId);
            if (mFloating == null) {
              return false;
            }
          } else {
            return false;
          }
          break;
        case MotionEvent.ACTION_UP:
          if (mFloating != null) {
            mFloating.show(mHost);
            break;
          }
          return false;
        default:
          return false;
      }
      return true;
    }
  }

  public interface ButtonCallBack {
    void onReturn(Map<String, Object> message);
  }

  class MyDrawFinishListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
      if (mHost != null) {
        isInitialized = true;
        // The listener removes itself, so isInitialized is set on the first layout only. If mHost
        // is null it stays registered.
        mHost.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    }
  }

  public interface SetListenerCallback {
    void whenCheckListener();
  }

  public interface StateChangeListener {
    void stateChangeOnTouch(View v, String type, boolean enabled);
  }

  enum TransitionState {
    CLEAR,
    CLEAR_AND_KEEP_DATA,
    KEEP
  }
}
