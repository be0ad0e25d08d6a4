/*
 * Fragment base for a tab that loads a card list from the server and shows it through a card data
 * provider. prepareRequestParams builds a page 1 DetailRequest for the fragment's uri and sends it
 * with a callback that leads back to dispatchCompleted. dispatchCompleted sends the result to
 * handleResponseSucc or handleResponseFail by its response and return codes. A success fills the
 * provider through updateProvider, marks data ready and hands the provider to the host. A failure
 * sets lastRequestFailed, which makes the next initViewState retry. onCreate may take a provider
 * the host kept earlier, so a re-created fragment can show data without loading it again.
 */
package com.huawei.appgallery.usercenter.personal.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailRequest;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.TabCardDataProvider;
import com.huawei.appgallery.foundation.ui.framework.cardframe.fragment.BaseListFragment;
import com.huawei.appgallery.foundation.ui.framework.cardframe.widget.FilterDataLayout;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.SpinnerBaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.TitleBeanHolder;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean.ResponseSource;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appgallery.usercenter.personal.api.DynamicListFragmentProtocol;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.usercenter.personal.view.fragment.PersonalFragmentCallback;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.PersonalMode;
import com.tortetia.litegames.PersonalModuleInitializer;
import com.tortetia.litegames.SessionService;
import com.tortetia.litegames.TipPopup;
import com.tortetia.litegames.TitleRegister;

import java.util.List;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class BaseDynamicListFragment<T extends DynamicListFragmentProtocol> extends
		BaseListFragment<T> implements PersonalFragmentCallback {

    static {
        // Runs once, when the class is loaded, before any instance is created.
        PersonalModuleInitializer.initPersonalModule();
    }
	/**
	 * Set true by handleResponseFail and false by handleResponseSucc. initViewState reads it to
	 * decide whether to request again while showing the loading view.
	 */
	protected boolean lastRequestFailed = false;

	/**
	 * Called from onCreateView once the superclass has built the views. It either shows ready
	 * data, or the loading view plus a retry if the last request failed.
	 */
	protected void initViewState() {
		PersonalMode.PERSONAL.i("BaseDynamicListFragment","onCreateViewInit");
		if(isDataReady()) {
			if(this.isSingleTabAll()) {
				// Shows the no-data layout only when the provider holds no cards and reports no
				// further pages. For example, a provider with 0 cards and hasMoreData false shows
				// the layout (0 is View.VISIBLE) and drops the list footer.
				if(cardDataProvider.getTotalCardCount() == 0 && !cardDataProvider.hasMoreData()) {
                    setViewVisibility(noDataLayout, 0);
					if(listView != null) {
						listView.setNeedFootView(false);
					}
				}
			}
			// Restarts the timing base that dispatchCompleted also resets when a result arrives.
			startTime = System.currentTimeMillis();
		} else {
			PersonalMode.PERSONAL.d("BaseDynamicListFragment","data is not ready, show loading...");
            showLoading(layoutInflater);
			if(lastRequestFailed) {
				onRetry();
				PersonalMode.PERSONAL.d("BaseDynamicListFragment","last request failed, retry...");
			}
		}
	}

	/**
	 * Fills cardDataProvider from one response. Either the overridable default path runs, or the
	 * data provider creator parses the response. hasListView is passed as listView != null, so the
	 * parsing and scrolling steps never touch a missing list.
	 */
	protected void updateProvider(BaseDetailRequest baseDetailRequest,
			BaseDetailResponse baseDetailResponse, boolean hasListView) {
		PersonalMode.PERSONAL.i("BaseDynamicListFragment","updateProvider");
		if(useDefaultProviderUpdate()) {
			updateProviderDefault(baseDetailRequest, baseDetailResponse);
		} else {
			loaded = true;
			// The page tag is set before parsing, so the parsed cards belong to the current uri.
			cardDataProvider.setPageTag(uri);
			beforeProviderUpdate(baseDetailRequest);
            dataProviderCreator.parseResponse(cardDataProvider, baseDetailRequest, baseDetailResponse, hasListView);
			// Scrolls back to the top when isPageNumValid accepts the request's page number.
			if(hasListView && this.isPageNumValid(baseDetailRequest.getReqPageNum_())) {
				listView.scrollToTop();
				PersonalMode.PERSONAL.w("BaseDynamicListFragment","listView.setSelection(0), uri = " + uri);
			}
		}
		// Runs after either update path. A TabCardDataProvider also keeps the raw request and
		// response for a valid page number.
		if(cardDataProvider instanceof TabCardDataProvider && this.isPageNumValid(baseDetailRequest.getReqPageNum_())) {
			TabCardDataProvider tabCardDataProvider = (TabCardDataProvider)cardDataProvider;
			tabCardDataProvider.setPageTag(uri);
			tabCardDataProvider.setDetailResponse(baseDetailResponse);
			tabCardDataProvider.setRequest(baseDetailRequest);
		}
	}

    /**
     * Empty hook that runs just before parseResponse, and only on the non-default update path.
     */
    protected void beforeProviderUpdate(BaseDetailRequest baseDetailRequest) {
    }

    /**
     * False here, so the data provider creator parses each response. A subclass that fills the
     * provider on its own returns true and overrides updateProviderDefault.
     */
    protected boolean useDefaultProviderUpdate() {
        return false;
    }

    /**
     * Does nothing here. Reached only when useDefaultProviderUpdate returns true.
     */
    protected void updateProviderDefault(BaseDetailRequest baseDetailRequest, BaseDetailResponse baseDetailResponse) {
    }

    /**
     * Does nothing here. Override to act once a network response has filled the provider.
     */
    protected void onResponseHandled() {
    }

    /**
     * Does nothing here. Override to act when the host hands back a kept provider in onCreate.
     */
    protected void onProviderRestored() {
    }

    /**
     * Title, category and return tab id are copied from every successful response, even one for
     * another uri. The stat key changes only when the response carries a non-empty value.
     */
    protected void handleResponseSucc(BaseDetailRequest baseDetailRequest, BaseDetailResponse baseDetailResponse) {
		PersonalMode.PERSONAL.d("BaseDynamicListFragment","onResponseSucc, reqId = " + baseDetailRequest.getRequestId());
		lastRequestFailed = false;
		this.titleName = baseDetailResponse.getName_();
		this.categoryName = baseDetailResponse.getCategoryName_();
		this.returnTabId = baseDetailResponse.getReturnTabId_();
		if(!TextUtils.isEmpty(baseDetailResponse.getStatKey_())) {
			statKey = baseDetailResponse.getStatKey_();
		}
		// A response for a uri this fragment no longer shows only closes the loading view and
		// leaves the provider untouched.
		if(!TextUtils.equals(uri, baseDetailRequest.getUri_())) {
			dismissLoading(0);
			PersonalMode.PERSONAL.i("BaseDynamicListFragment","onResponseSucc not need handleResponse, uri: " + uri);
			return;
		}
		// Responses served from cache update the provider only while no data is ready yet. Other
		// sources always update it.
		if(baseDetailResponse.getResponseType() != ResponseSource.FROM_CACHE || !isDataReady()) {
			dismissLoading(0);
			// The flags tell the provider whether this data came from cache and whether it is the
			// first page. A cached page 1 response passes (true, true), and a network page 2
			// response passes (false, false).
			cardDataProvider.updateFromCache(baseDetailResponse.getResponseType() == ResponseSource.FROM_CACHE, baseDetailRequest.getReqPageNum_() == 1);
			if(listView != null) {
				// The loading view may change for every source except UPDATE_CACHE.
				listView.setEnableChangeLoadingView(baseDetailResponse.getResponseType() != ResponseSource.UPDATE_CACHE);
			}
			updateProvider(baseDetailRequest, baseDetailResponse, listView != null);
			// Marked ready after the update, so a later cache response for this fragment fails the
			// check above and is skipped.
			setDataReady(true);
			// Stores the provider under this fragment's index, so onCreate can take it back on
			// re-creation instead of loading again.
			if(host != null) {
                host.onTabDataReady(getFragmentId(), cardDataProvider);
			}
			if(baseDetailResponse.getResponseType() == ResponseSource.FROM_CACHE) {
				PersonalMode.PERSONAL.i("BaseDynamicListFragment","performance automation log, tab cache ready show. tableName = " + this.tableName);
			} else {
				PersonalMode.PERSONAL.i("BaseDynamicListFragment","performance automation log, tab network ready show. tableName = " + this.tableName);
			}
            // Subclass hook. It runs only after the provider is filled and handed to the host.
            onResponseHandled();
			return;
		} else {
			PersonalMode.PERSONAL.i("BaseDynamicListFragment","onResponseSucc from cache not need handleResponse");
			return;
		}
	}

    /**
     * Marks the failure so initViewState retries. A failed UPDATE_CACHE response changes nothing
     * else on screen.
     */
    private void handleResponseFail(ResponseSource responseSource,
			ResponseBean responseBean) {
		PersonalMode.PERSONAL.w("BaseDynamicListFragment","onResponseFail, rtnType = " + responseBean.getResponseType()
				+ ", responseCode = " + responseBean.getResponseCode() + ", rtnCode:"
				+ responseBean.getRtnCode_() + ", loadingController = " + loadingController);
		lastRequestFailed = true;
		if(responseSource != ResponseSource.UPDATE_CACHE) {
			if(cardDataProvider == null
					|| cardDataProvider.getTotalCardCount() == 0) {
                // Hides the list (4 is View.INVISIBLE) only when there are no cards to show.
                setViewVisibility(listView, 4);
			}
			if(loadingController != null) {
				if (responseBean.getResponseCode() != 0 || responseBean.getRtnCode_() != 0) {
                    // Passes the response code to the loading controller only when the response or
                    // return code is non-zero.
                    loadingController.setDuration(responseBean.getResponseCode());
                }
			}
		}
	}



    /**
     * Always returns false. Only a BaseDetailRequest and BaseDetailResponse pair is handled, and
     * success needs both codes to be 0. For example, codes (0, 0) go to handleResponseSucc, and
     * codes (0, 1) go to handleResponseFail.
     */
    @Override
    public boolean dispatchCompleted(TaskFragment taskFragment,  TaskFragment.ResultPair resultPair) {
        PersonalMode.PERSONAL.i("BaseDynamicListFragment","onCompleted");
        startTime = System.currentTimeMillis();
        RequestBean request = resultPair.request;
        ResponseBean response = resultPair.response;
        if (request instanceof BaseDetailRequest && response instanceof BaseDetailResponse) {
            BaseDetailRequest baseDetailRequest = (BaseDetailRequest) request;
            BaseDetailResponse baseDetailResponse = (BaseDetailResponse) response;
            // Copies the requested page number onto the response, so later handling can read the
            // page from the response.
            baseDetailResponse.setPageNum(baseDetailRequest.getReqPageNum_());
            if (baseDetailResponse.getResponseCode() == 0
                    && baseDetailResponse.getRtnCode_() == 0) {
                handleResponseSucc(baseDetailRequest, baseDetailResponse);
            } else {
                handleResponseFail(baseDetailResponse.getResponseType(),
                        baseDetailResponse);
            }
        } else {
            PersonalMode.PERSONAL.e("BaseDynamicListFragment","onCompleted, request or response type error");
        }
        return false;
    }

    @Override
    public void prepareRequestParams(TaskFragment taskFragment,
                                     List<BaseRequestBean> list) {
        // Always asks for page 1 of the current uri, with the service type taken from the hosting
        // activity.
        DetailRequest request = DetailRequest.newInstance(uri, traceId,
                AppFrameworkUtils.getServiceType(getActivity()), 1);
        request.setSpinner_(getSpinnerInfo());
        // This request id shows up in the success log of handleResponseSucc.
        request.setRequestId(request.createRequestId());
        cacheId = request.getCacheID();
        request.setCacheID(cacheId);
        request.setSpinner_(getSpinnerInfo());
        request.setDataFilterSwitch_(FilterDataLayout
                .getCacheFilterString());
        // REQUEST_CACHE lets a cached answer arrive as well. handleResponseSucc decides by
        // response type whether such an answer updates the provider.
        request.setRequestType(RequestBean.RequestType.REQUEST_CACHE);
        PersonalMode.PERSONAL.i("BaseDynamicListFragment","onPrepareRequestParams, call store, request tab detail");
        // The callback wraps this fragment, so the result comes back through dispatchCompleted.
        // The returned task is kept in serverTask.
        serverTask = ServerAgent.invokeServer(request, new TaskFragment.ServerCallBackImpl(this));
    }

    @Override
    protected void initController() {
        super.initController();
    }

	@Override
	public void onRetry() {
		PersonalMode.PERSONAL.i("BaseDynamicListFragment","retry request");
		listView.resetFooter();
		execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    /**
     * A provider kept by the host for this fragment id counts as ready data, so initViewState
     * shows it without a request. Otherwise a new provider is built, but only when an Activity is
     * available. Both happen before the superclass call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (host != null) {
            cardDataProvider = host.getTabProvider(getFragmentId());
        }
        if (cardDataProvider != null) {
            setDataReady(true);
            onProviderRestored();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                cardDataProvider = createCardDataProvider(activity.getApplicationContext());
            }
        }
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		PersonalMode.PERSONAL.i("BaseDynamicListFragment","onCreateView");
		View view = super.onCreateView(layoutInflater, viewGroup, bundle);
		// loaded is set before initViewState, so the view state is decided with the fragment
		// already marked loaded.
		loaded = true;
		initViewState();
		return view;
	}

	@Override
	protected void initTitleByType() {
		titleInfo = new TitleBeanHolder();
		titleInfo.setTitleType(titleType);
		BaseTitleBean titleBean = TitleRegister.createTitleBean(titleType);
		if (titleBean != null) {
			titleBean.setDetailId(uri);
			titleBean.setTraceId(traceId);
			titleBean.setPageLevel(pageLevel);
			titleBean.setStatKey(statKey);
			titleBean.setTabItems(tabList);
			titleBean.setTitleIconType(titleIconType);
			// titleName comes from the last successful response. An empty value keeps the bean's
			// own name.
			if (!TextUtils.isEmpty(titleName)) {
				titleBean.setName_(titleName);
			}
			// Only the matching bean subtypes receive share or spinner info.
			if (titleBean instanceof ShareBaseTitleBean) {
				((ShareBaseTitleBean) titleBean).setShareInfo(shareInfo);
			}
			if (titleBean instanceof SpinnerBaseTitleBean) {
				((SpinnerBaseTitleBean) titleBean).setSpinnerInfo(spinnerInfo);
			}
			titleInfo.setTitleBean(titleBean);
		}
	}

	@Override
	public void refreshView() {
		if (cardDataProvider != null && getActivity() != null && !getActivity().isFinishing()) {
            if (AppLogger2.isEnabled()) {
                PersonalMode.PERSONAL.d("BaseDynamicListFragment","start refresh personal");
            }
			if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	protected TipPopup createLoadingController() {
		TipPopup tipPopup = null;
		Bundle bundle = getArguments();
        if (bundle != null) {
            String key = "LOADING_CTL_NAME";
            String className = bundle.getString(key);
            if (className != null) {
                try {
                    tipPopup = (TipPopup) Class.forName(className)
                            .newInstance();
                } catch (java.lang.InstantiationException e) {
                    PersonalMode.PERSONAL.e("BaseDynamicListFragment","InstantiationException: " + className + ", error: ", e);
                } catch (IllegalAccessException e) {
                    PersonalMode.PERSONAL.e("BaseDynamicListFragment","IllegalAccessException: " + className + ", error: ", e);
                } catch (ClassNotFoundException e) {
                    PersonalMode.PERSONAL.e("BaseDynamicListFragment","ClassNotFoundException: " + className + ", error: ", e);
                }
            }
        }
        if (tipPopup == null) {
            tipPopup = InterfaceBusManager.callMethod(SessionService.class).getSessionInfo();
        }
        return tipPopup;
    }


}
