/*
 * Builds the search bar: a back icon, an HwSearchView and a search button inflated from a layout.
 * It turns typing, touches and submit actions into calls on a SearchActionListener. Construction
 * only inflates and styles the views. addEventListeners must be called afterwards to wire the
 * editor-action and query-text listeners. The search button, the IME search action and a hardware
 * Enter key all end in performSearch, which falls back to the shown hint when the box is empty.
 * isToResult and autoDataFromPersistent suppress quick-search callbacks while text is set for
 * other reasons.
 */
package com.huawei.appgallery.search.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;

import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ClickUtils;
import com.tortetia.litegames.ExposureManager2;
import com.tortetia.litegames.SearchCategory;
import com.tortetia.litegames.SearchDimen;
import com.tortetia.litegames.SearchId;
import com.tortetia.litegames.SearchLayout;
import com.tortetia.litegames.SearchReporter;
import com.tortetia.litegames.SearchString;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class NormalSearchView extends LinearLayout implements View.OnTouchListener {
    private HwSearchView searchView;

    private EditText searchEditText;

    private SearchActionListener searchActionListener;

    /**
     * While true, non-blank text changes produce no onQueryChanged call; a query text submit
     * clears it.
     */
    private boolean isToResult = false;

    /**
     * An empty box whose hint equals this value is not searched; see performSearch.
     */
    private String hintValue;

    /**
     * Passed with a hint search, and used for click exposure and the operation report when
     * non-empty.
     */
    private String hintDetailId;

    private String traceId;

    private boolean searchPostOnly;

    private boolean forumSearch;

    /**
     * Skips onQueryChanged for the next non-blank text change only; it is cleared after every text
     * change that reaches a listener.
     */
    private boolean autoDataFromPersistent = false;

    /**
     * When true, dispatchKeyEventPreIme turns the back key into an activity back press before the
     * input method sees it.
     */
    private boolean hardKeyboardShow = false;

    /**
     * Kept from the constructor because initViews and the click handlers use it.
     */
    private Context context;

    // Made focusable together with the cursor to control the focus of the search text field
    private View focusGuardView;

    private HwButton searchButton;

    private String homePageId;

    public interface SearchActionListener {
        void onSearch(String query, final String detailId, final boolean clearFocus, final boolean clearEditFocus);

        void onSearchWithSource(String query, final String detailId, final boolean clearFocus, final boolean clearEditFocus, String source);

        void onSearchClosed();

        void onQueryChanged(String query);

        void onHintClicked(String query, final String detailId, String source);

        void onQueryCleared();
    }

    /**
     * Host of the search box (the search activity) that list fragments ask to show a query.
     */
    public interface SearchCallback {
        /**
         * Shows userInput, or defaultWord as the hint when it is empty.
         */
        void updateQuery(String userInput, String defaultWord, boolean enableUserInput, boolean submit);

        /**
         * Same as updateQuery; statKey names the page for the search's analytics.
         */
        void updateQueryWithStatKey(String userInput, String defaultWord, boolean enableUserInput, boolean submit,
            String statKey);
    }

    public NormalSearchView(Context context) {
        super(context);
        // Assigned before initViews, which reads this field.
        this.context = context;
        initViews();
    }

    public NormalSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NormalSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * The user id is sent with reports only for forum searches; other searches report null.
     */
    private String getBIUserId() {
        if (forumSearch) {
            return UserSession.getInstance().getUserId();
        }
        return null;
    }

    /**
     * Report code: "0" outside forum search, "1" for forum search and "2" when only posts are
     * searched.
     */
    private String getSearchType() {
        if (forumSearch) {
            return searchPostOnly ? "2" : "1";
        }
        return "0";
    }

    /**
     * hideIME is true only on the hardware Enter path. There it hides the cursor and stops the
     * focus guard taking touch focus; the button and IME paths leave both as they are.
     */
    private void performSearch(boolean hideIME) {
        SearchCategory.SEARCH.i("NormalSearchView", "performance automation log, SearchResult click.");

        if (searchView == null) {
            return;
        }

        String queryString = String.valueOf(searchView.getQuery());
        boolean isHint = false;

        /* if no input, use hint instead */
        if (StringUtils.isEmpty(queryString)) {
            String initHint = this.getResources().getString(SearchString.default_search_hint);
            if (searchView.getQueryHint() == null) {
                return;
            }

            String hint = String.valueOf(searchView.getQueryHint());

            // An empty box searches the hint only when the hint is neither the default hint text
            // nor hintValue. A carousel hint such as "racing games" is searched with isHint true.
            // The default hint leaves queryString empty, so the blank check below returns.
            if (!initHint.equals(hint) && !hint.equals(getHintValue())) {
                queryString = hint;
                isHint = true;
            }
        }

        // Also stops whitespace-only input such as "   ", so no listener call is made.
        if (StringUtils.isBlank(queryString)) {
            return;
        }

        if (searchActionListener != null) {
            if (hideIME) {
                if (searchEditText != null && focusGuardView != null) {
                    searchEditText.setCursorVisible(false);
                    focusGuardView.setFocusableInTouchMode(false);
                }
            }

            if (isHint) {
                searchActionListener.onHintClicked(queryString, getHintDetailId(), "carousel_keyword");
                // Exposure and the server report need an Activity context and a non-empty hint
                // detail id; the hint search itself is made either way.
                if (context instanceof Activity && !TextUtils.isEmpty(getHintDetailId())) {
                    BaseCardBean cardBean = new BaseCardBean();
                    cardBean.setDetailId_(getHintDetailId());
                    // The search view's id serves as the layout id of the card bean built only for
                    // this exposure record.
                    cardBean.setLayoutID(String.valueOf(searchView.getId()));
                    int session = AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context));
                    ExposureManager2.getInstance().addClickExposure(session, cardBean);
                    ServerAgent.invokeServer(OperReportRequest.newInstance("11",
                        getHintDetailId(), AppFrameworkUtils.getServiceType((Activity) context)), null);
                }
            } else {
                // Runs of whitespace collapse to one space, so "puzzle \t  game" is searched as
                // "puzzle game". Typed searches carry no detail id and ask for no focus clearing.
                String query = queryString.replaceAll("\\s+", " ");
                searchActionListener.onSearch(query, null, false, false);
            }
        }
    }

    /**
     * Hardware Enter path: reports the enter key, then searches with the cursor hidden.
     */
    private void onKeyboardSearch() {
        SearchReporter.reportEnterKeyClick(getContext(), traceId, homePageId, getSearchType(), getBIUserId());
        performSearch(true);
    }

    /**
     * IME search action path: reports the search key, then searches without touching the cursor.
     */
    private void onImeSearch() {
        SearchReporter.reportSearchKeyClick(getContext(), traceId, homePageId, getSearchType(), getBIUserId());
        performSearch(false);
    }

    /**
     * Inflates into this layout, so the inflated root is this view. The search button and edit
     * text found here must exist before addEventListeners runs, since its callbacks use them.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(SearchLayout.normal_search_view, this);
        searchView = view.findViewById(SearchId.search_view);

        LinearLayout searchPlateLayout = searchView.findViewById(SearchId.search_plate);
        LinearLayout searchViewLayout = view.findViewById(SearchId.search_view_layout);
        
        AppCompatImageView searchIconImageView = searchView.findViewById(SearchId.search_icon);
        if (searchIconImageView != null) {
            searchIconImageView.setContentDescription(context.getString(SearchString.search_icon_description));
        }
        // Custom start padding is applied only below the largest font scale. It equals start
        // padding minus offset plus the screen's default start space, and the plate's own padding
        // is cleared.
        if (!FontScaleUtils.isHugeLevel3(context)) {
            int leftMargin = context.getResources().getDimensionPixelSize(SearchDimen.search_header_padding_start)
                    - context.getResources().getDimensionPixelSize(SearchDimen.search_header_padding_offset)
                    + ScreenUiHelper.getDefaultStartSpace(context);
            if (searchPlateLayout != null) {
                searchPlateLayout.setPadding(0, 0, 0, 0);
            }
            if (searchViewLayout != null) {
                searchViewLayout.setPadding(leftMargin, 0, 0, 0);
            }
        }

        ImageView backImageView = view.findViewById(SearchId.back_icon);
        if (backImageView != null) {
            backImageView.setContentDescription(context.getResources().getString(SearchString.back_description));
            backImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    }
                }
            });
        }

        searchButton = view.findViewById(SearchId.search_button);
        searchButton.setText(context.getResources().getString(SearchString.search_button_text));
        if (FontScaleUtils.isHugeLevel3(context)) {
            FontScaleUtils.applyHugeButtonStyle(context, searchButton);
        }
        // Puts the search view into its expanded state so the query field shows from the start.
        searchView.onActionViewExpanded();
        searchButton.setOnClickListener(new SearchButtonClickListener());
        // Limit the length of the query input
        searchEditText = searchView.findViewById(SearchId.search_src_text);
        if (searchEditText != null) {
            // Input is capped at 50 characters; the filter truncates longer pastes.
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            searchEditText.setFilters(filters);
            // This view's onTouch watches taps on the edit text.
            searchEditText.setOnTouchListener(this);
            searchEditText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        focusGuardView = view.findViewById(SearchId.focus_guard);
    }

    /**
     * With hardKeyboardShow set, both back key down and up are consumed so the input method never
     * handles them. Only the up event calls onBackPressed, giving one back press per key press.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // 如果是硬键盘没有显示，回退不需要关闭界面
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && hardKeyboardShow) {
            if (event.getAction() == KeyEvent.ACTION_UP && getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
            return true;
        } else {
            return super.dispatchKeyEventPreIme(event);
        }

    }

    public String getHintDetailId() {
        return this.hintDetailId;
    }

    public String getHintValue() {
        return hintValue;
    }

    public HwSearchView getSearchView() {
        return searchView;
    }

    /**
     * A tap down on the edit text with a non-empty query restores the cursor and touch focus if
     * performSearch hid them, then re-sends the current text to onQueryChanged. Returns false so
     * the edit text still handles the touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int viewId;
        if (view == null) {
            viewId = 0;
        } else {
            viewId = view.getId();
        }

        boolean isEditView = viewId == SearchId.search_src_text;
        boolean isSearchListenerValid = searchActionListener != null &&
            searchView != null && !TextUtils.isEmpty(searchView.getQuery());
        if (isEditView && event.getAction() == MotionEvent.ACTION_DOWN && isSearchListenerValid) {

            boolean needFocusChange = searchEditText != null
                && focusGuardView != null && !focusGuardView.isFocusableInTouchMode();
            if (needFocusChange) {
                searchEditText.setCursorVisible(true);
                focusGuardView.setFocusableInTouchMode(true);
            }
            searchActionListener.onQueryChanged(searchView.getQuery()
                .toString());
        }
        return false;
    }

    /**
     * Without this call, no editor action or text change reaches the listener. It may run before a
     * listener is set, because each callback reads searchActionListener only when it fires.
     */
    public void addEventListeners() {
        if (searchView == null) {
            SearchCategory.SEARCH.e("NormalSearchView", "addEventListener: mSearchView is null");
            return;
        }

        if (searchEditText != null) {
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The IME search action searches directly. Any other action counts only as a
                    // fresh Enter key-down with repeat count 0, so a held Enter key or its up
                    // event does not search again.
                    if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                        onImeSearch();
                    } else {
                        if (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode()
                            || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() != 0) {
                            return false; // not search key pressed
                        } else {
                            onKeyboardSearch();
                        }
                    }
                    // After either search path, focus moves to the search button and leaves the
                    // edit text.
                    searchButton.requestFocus();
                    return true;
                }
            });
        } else {
            SearchCategory.SEARCH.e("NormalSearchView", "addEventListener: mSearchView.getSearchSrcTextView() is null");
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // With no listener, the change is consumed and ignored, and autoDataFromPersistent
                // stays set.
                if (searchActionListener == null) {
                    return true;
                }

                // Skipped while isToResult is set, so text put in for a result page leaves the
                // cursor hidden.
                boolean needFocusChange = !isToResult && searchEditText != null &&
                    focusGuardView != null && !focusGuardView.isFocusableInTouchMode();
                // 输入内容后没有点击输入框，所以获取不到焦点，需要获取
                if (needFocusChange) {
                    searchEditText.setCursorVisible(true);
                    focusGuardView.setFocusableInTouchMode(true);
                }

                // Blank includes whitespace-only text, which reports a clear rather than a quick
                // search.
                if (StringUtils.isBlank(newText)) {
                    searchActionListener.onQueryCleared();
                } else {
                    if (isToResult == true) {
                        // Query was set for a search result; no quick search request
                    } else {
                        if (autoDataFromPersistent) {
                            // 恢复数据时，不立即请求
                        } else {
                            SearchCategory.SEARCH.i("NormalSearchView", "performance automation log, QuickSearch input changed.");
                            searchActionListener.onQueryChanged(newText);
                        }
                    }
                }
                // Reset after every change, so a restore suppresses only the one text change it
                // causes.
                autoDataFromPersistent = false;
                return true;
            }

            // Submission clears the result flag so later edits trigger quick search again.
            // Returning false leaves SearchView's default submit handling in place.
            @Override
            public boolean onQueryTextSubmit(String arg0) {
                setmIsToResult(false);
                return false;
            }
        });
    }

    public void setAutoDataFromPersistent(boolean autoDataFromPersistent) {
        this.autoDataFromPersistent = autoDataFromPersistent;
    }

    public void setForumSearch(boolean forumSearch) {
        this.forumSearch = forumSearch;
    }

    public void setHardKeyboardShow(boolean hardKeyboardShow) {
        this.hardKeyboardShow = hardKeyboardShow;
    }

    public void setHintDetailId(String detailId) {
        this.hintDetailId = detailId;

    }

    public void setHintValue(String hintValue) {
        this.hintValue = hintValue;
    }

    public void setHomePageId(String homePageId) {
        this.homePageId = homePageId;
    }

    public void setOnSearchActionBarListener(SearchActionListener listener) {
        searchActionListener = listener;
    }

    public void setSearchPostOnly(boolean searchPostOnly) {
        this.searchPostOnly = searchPostOnly;
    }

    public void setSearchView(HwSearchView searchView) {
        this.searchView = searchView;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setmIsToResult(boolean isToResult) {
        this.isToResult = isToResult;
    }

    /**
     * Looks up the edit text again from the current search view rather than using the cached
     * field, so it follows a view given to setSearchView.
     */
    public void requestSearchFocus() {
        // 首先还需要验证有效性
        if (searchView == null) {
            return;
        }

        EditText editText = searchView.findViewById(SearchId.search_src_text);
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * Search button handler: briefly blocks repeat taps, reports the click, then searches without
     * hiding the cursor.
     */
    private class SearchButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            ClickUtils.disableClickBriefly(v);
            SearchReporter.reportSearchButtonClick(getContext(), traceId, homePageId, getSearchType(), getBIUserId());
            performSearch(false);
        }
    }
}
