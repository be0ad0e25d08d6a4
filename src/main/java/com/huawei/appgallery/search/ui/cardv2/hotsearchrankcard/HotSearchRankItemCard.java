/*
 * Binds one ranking row, holding one or two entries, into a row view created by
 * HotSearchRankCardV2. The calls run in a fixed order: bindCard caches the child views, bindBeans
 * fills texts and icons from the beans, and bindData attaches click listeners. bindData does
 * nothing until bindBeans has stored a non-empty list. A click stores the clicked bean on this
 * card and calls the CardDataSource's onLoadResult, which reads that bean to open the entry. The
 * click is then reported to ExposureManager2.
 */
package com.huawei.appgallery.search.ui.cardv2.hotsearchrankcard;

import com.tortetia.litegames.UiHelper;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.appgallery.foundation.servicetype.ServiceType;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.search.ui.card.BaseCompositeItemCard;
import com.huawei.appgallery.search.ui.cardbean.HotSearchRankItemCardBean;
import com.huawei.appgallery.search.ui.widget.NormalSearchView;
import com.tortetia.litegames.ActivityUtil;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.tortetia.litegames.ExposureManager2;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.tortetia.litegames.ImageCache;
import com.tortetia.litegames.ImageLoadOptions;
import com.tortetia.litegames.R;
import com.tortetia.litegames.SearchClickHandler;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.appmarket.support.widget.SingleClickListener;

import java.util.List;

public class HotSearchRankItemCard extends BaseCompositeItemCard implements SearchClickHandler {
  /**
   * Multiplier applied in scaleTextSize.
   */
  private static final float TEXT_SCALE = 1.75F;
  public static final int LABEL_TYPE_ONE = 1;
  public static final int LABEL_TYPE_TWO = 2;
  public static final int LABEL_TYPE_THREE = 3;
  
  /**
   * Despite its name, this field holds the first entry's view, not the whole row; bindCard stores
   * the row view through setRootView.
   */
  protected View itemView;
  protected TextView firstIndexTextView;
  protected ImageView firstSortImageView;
  
  private TextView secondIndexTextView;
  private TextView firstNameTextView;
  private TextView secondNameTextView;
  private ImageView firstLabelImageView;
  private ImageView secondLabelImageView;
  private ImageView secondSortImageView;
  private ImageView firstBadgeImageView;
  private ImageView secondBadgeImageView;
  
  /**
   * The beans of the current row; one entry in single-column mode, two in double-column mode.
   */
  private List<BaseCardBean> beans;
  private View secondItemView;
  
  public HotSearchRankItemCard(Context context) {
    super(context);
  }
  
  @Override
  public void bindData(CardDataSource callback) {
    // Requires bindBeans to have run first; without beans no listener is attached.
    if (CollectionUtils.isEmpty(beans)) return;
    // 单列子卡
    if (itemView != null) {
      itemView.setOnClickListener(new ClickListener(callback, this, beans.get(0)));
    }
    // 双列子卡
    if (beans.size() > 1 && secondItemView != null) {
      secondItemView.setOnClickListener(new ClickListener(callback, this, beans.get(1)));
    }
  }
  
  @Override
  public BaseCard bindCard(View itemView) {
    // The parameter shadows the field: the field gets the first entry's view, while the whole row
    // view is passed to setRootView.
    this.itemView = itemView.findViewById(R.id.rank_item_first);
    this.secondItemView = itemView.findViewById(R.id.rank_item_second);
    firstIndexTextView = (TextView) itemView.findViewById(R.id.rank_index_first);
    secondIndexTextView = itemView.findViewById(R.id.rank_index_second);
    firstNameTextView = itemView.findViewById(R.id.rank_name_first);
    secondNameTextView = itemView.findViewById(R.id.rank_name_second);
    firstLabelImageView = itemView.findViewById(R.id.rank_label_first);
    secondLabelImageView = itemView.findViewById(R.id.rank_label_second);
    firstSortImageView = itemView.findViewById(R.id.rank_sort_first);
    secondSortImageView = itemView.findViewById(R.id.rank_sort_second);
    firstBadgeImageView = itemView.findViewById(R.id.rank_badge_first);
    secondBadgeImageView = itemView.findViewById(R.id.rank_badge_second);
    setRootView(itemView);
    return this;
  }
  
  @Override
  public void onSearchClick(NormalSearchView.SearchActionListener listener, Object... dataList) {
    // Returns without calling the listener while no card bean is set; otherwise it passes the
    // bean's name and detail id with both flags false.
    if (getCardBean() == null) {
      return;
    }
    listener.onSearch(getCardBean().getName_(), getCardBean().getDetailId_(), false, false);
  }
  
  public void bindBeans(List<BaseCardBean> beanList) {
    if (CollectionUtils.isEmpty(beanList)) return;
    this.beans = beanList;
    // 处理第一个元素
    BaseCardBean cardBean = beanList.get(0);
    if (cardBean instanceof HotSearchRankItemCardBean) {
      HotSearchRankItemCardBean bean = (HotSearchRankItemCardBean) cardBean;
      // The text must be set before setIndexStyle, because that method chooses the style by
      // reading the text.
      firstIndexTextView.setText(String.valueOf(bean.getIndex()));
      setIndexStyle(firstIndexTextView);
      // Runs after setIndexStyle, so in age-adapter mode its size replaces the one set there.
      scaleTextSize(firstIndexTextView);
      firstNameTextView.setText(bean.getName_());
      setLabelIcon(firstLabelImageView, bean.getLabelType());
      setSortIcon(firstSortImageView, bean.getAppSort());
      // Sizing is deferred with post because it needs the measured widths of the views.
      postMaxWidth(firstNameTextView, firstLabelImageView, bean.getLabelType());
    }
    // 处理第二个元素
    if (beanList.size() > 1) {
      // The second slot is made visible again here because an earlier bind of a reused row may
      // have hidden it.
      secondItemView.setVisibility(View.VISIBLE);
      applyMargin(secondItemView);
      BaseCardBean secondBean = beanList.get(1);
      if (secondBean instanceof HotSearchRankItemCardBean) {
        HotSearchRankItemCardBean bean = (HotSearchRankItemCardBean) secondBean;
        secondIndexTextView.setText(String.valueOf(bean.getIndex()));
        setIndexStyle(secondIndexTextView);
        scaleTextSize(secondIndexTextView);
        secondNameTextView.setText(bean.getName_());
        setLabelIcon(secondLabelImageView, bean.getLabelType());
        setSortIcon(secondSortImageView, bean.getAppSort());
        postMaxWidth(secondNameTextView, secondLabelImageView, bean.getLabelType());
      }
    } else if (secondItemView != null) {
      // INVISIBLE rather than GONE keeps the empty slot's space, so a lone first entry keeps its
      // half-width position.
      secondItemView.setVisibility(View.INVISIBLE);
    }
  }
  
  private static final int SORT_NONE = 0;
  private static final int SORT_UP = 1;
  private static final int SORT_DOWN = -1;
  
  /**
   * 根据栅格列数设置第二项的起始边距
   */
  private void applyMargin(View view) {
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
      // Screens with more than 8 columns use the wide start margin, others the normal one; the
      // params are set again so the change takes effect.
      if (ColumnUtils.getColumnCount(context) > 8) {
        margin.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.rank_item_margin_start_wide));
      } else {
        margin.setMarginStart(context.getResources().getDimensionPixelSize(R.dimen.rank_item_margin_start));
      }
      view.setLayoutParams(margin);
    }
  }
  
  private void setLabelIcon(ImageView labelImage, int labelType) {
    // Types 1, 2 and 3 each show their own drawable; any other type, including 0, hides the label.
    if (labelType == LABEL_TYPE_THREE) {
      labelImage.setVisibility(View.VISIBLE);
      labelImage.setImageResource(R.drawable.ic_rank_label_three);
    } else if (labelType == LABEL_TYPE_TWO) {
      labelImage.setVisibility(View.VISIBLE);
      labelImage.setImageResource(R.drawable.ic_rank_label_two);
    } else if (labelType == LABEL_TYPE_ONE) {
      labelImage.setVisibility(View.VISIBLE);
      labelImage.setImageResource(R.drawable.ic_rank_label_one);
    } else {
      labelImage.setVisibility(View.GONE);
    }
  }
  
  private void setSortIcon(ImageView sortImage, int sortType) {
    if (sortImage == null) return;
    // Values other than 0, 1 and -1 leave the view's current image unchanged.
    if (sortType == SORT_NONE) {
      sortImage.setImageResource(R.drawable.ic_rank_sort_none);
    } else if (sortType == SORT_UP) {
      sortImage.setImageResource(R.drawable.ic_rank_sort_up);
    } else if (sortType == SORT_DOWN) {
      sortImage.setImageResource(R.drawable.ic_rank_sort_down);
    }
  }
  
  private static void loadIcon(ImageView icon, String url) {
    if (icon != null) {
      // An empty or null URL hides the icon instead of loading it.
      if (!TextUtils.isEmpty(url)) {
        icon.setVisibility(View.VISIBLE);
        ComponentRepository.getRepository().lookup("ImageLoader").create(ImageCache.class).loadImage(url,
                new ImageLoadOptions.Builder2()
                        .setImageView(icon)
                        .setFadeIn(false)
                        .build());
      } else {
        icon.setVisibility(View.GONE);
      }
    }
  }
  
  protected void setIndexStyle(TextView tv) {
    if (tv == null) return;
    int indexSize = context.getResources().getDimensionPixelSize(R.dimen.rank_index_text_size);
    // Only ranks 1, 2 and 3 get their own colour, bold type and the index text size; other ranks
    // keep whatever style the view already has.
    if ("1".equals(tv.getText())) {
      tv.setTextColor(context.getResources().getColor(R.color.rank_index_first));
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexSize);
    } else if ("2".equals(tv.getText())) {
      tv.setTextColor(context.getResources().getColor(R.color.rank_index_second));
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexSize);
    } else if ("3".equals(tv.getText())) {
      tv.setTextColor(context.getResources().getColor(R.color.rank_index_third));
      tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, indexSize);
    }
  }
  
  /**
   * 放大模式下按字体缩放调整序号文字大小
   */
  private void scaleTextSize(TextView indexTextView) {
    if (indexTextView == null) return;
    if (FontScaleUtils.isAgeAdapterMode(indexTextView.getContext())) {
      // The large dimension is divided by fontScale and multiplied by 1.75, e.g. 20px at fontScale
      // 2.0 gives 17.5px.
      float fontScale = indexTextView.getResources().getConfiguration().fontScale;
      indexTextView.setTextSize(
              TypedValue.COMPLEX_UNIT_PX,
              indexTextView.getResources().getDimension(R.dimen.rank_index_large_text_size) / fontScale * TEXT_SCALE);
    }
  }
  
  protected void postMaxWidth(TextView textView, View view, int labelType) {
    if (textView == null) return;
    textView.post(() -> limitMaxWidth(labelType, textView));
  }
  
  private void limitMaxWidth(int labelType, TextView textView) {
    // 名称最大宽度：卡片宽度减去序号、排序图标及其间距，有标签时再减去标签宽度
    int textMaxWidth = itemView.getWidth() - (
            UiHelper.dpToPx(context,
                    4)
                    + firstIndexTextView.getWidth())
            - (UiHelper.dpToPx(context,
            8)
            + firstSortImageView.getWidth());
    if (labelType > 0) {
      int padding = UiHelper.dpToPx(context, 20);
      // Label types 1 and 3 take 22dp off, and any other positive type takes 20dp off; in the
      // example above type 3 leaves 230px.
      textMaxWidth -= labelType == LABEL_TYPE_THREE || labelType == LABEL_TYPE_ONE ?
              UiHelper.dpToPx(context, 22) : padding;
    }
    
    textView.setMaxWidth(textMaxWidth);
  }
  
  private class ClickListener extends SingleClickListener {
    private final CardDataSource callback;
    private final HotSearchRankItemCard card;
    private final BaseCardBean bean;
    
    private ClickListener(CardDataSource callback, HotSearchRankItemCard card, BaseCardBean bean) {
      this.callback = callback;
      this.card = card;
      this.bean = bean;
    }
    
    @Override
    public void onSingleClick(View v) {
      if (!(bean instanceof HotSearchRankItemCardBean)) return;
      HotSearchRankItemCardBean b = (HotSearchRankItemCardBean) bean;
      // Set before the name check and before the callback, because onLoadResult reads the clicked
      // bean back through getCardBean.
      card.cardBean = b;
      // An entry without a name is neither opened nor reported as clicked.
      if (TextUtils.isEmpty(b.getName_())) return;
      callback.onLoadResult(7, card);
      // 上报点击
      int containerId = ServiceType.getServiceType(ActivityUtil.findActivity(card.context));
      ExposureManager2.getInstance().addClickExposure(containerId, b);
    }
  }
}
