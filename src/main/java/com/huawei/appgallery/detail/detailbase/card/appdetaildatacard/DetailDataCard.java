/*
 * Binds a DetailDataBean to the detail data card's views: score and stars, downloads, minimum age,
 * grade description and award visibility. bindCard must run first to look up the views and attach
 * click listeners. setCardBean then fills them through bindData. A tap on the clickable layout
 * logs an analytics event and passes the hosting activity to a DetailActivityHandler obtained
 * through InterfaceBusManager.
 */
package com.huawei.appgallery.detail.detailbase.card.appdetaildatacard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.detail.detailbase.api.dependent.DetailActivityHandler;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.support.widget.ThrottledClickListener;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.CountFormatter;
import com.tortetia.litegames.DetailBaseLogger;
import com.tortetia.litegames.DetailStringRes;
import com.tortetia.litegames.ResIds3;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.tortetia.litegames.StringResIds3;
import com.tortetia.litegames.StringUtils2;

import java.text.NumberFormat;
import java.util.Locale;

public class DetailDataCard extends BaseDistCard
  implements View.OnClickListener
{
  private TextView downloadsText;
  private RenderMidRatingBar ratingBar;
  private TextView scoreText;
  private View cardRootView;
  private LinearLayout scoreLayout;
  private TextView typeText;
  private TextView scoredByText;
  private LinearLayout clickableLayout;
  private View awardView;
  private DetailDataBean dataBean;
  private TextView minAgeText;
  private TextView gradeDescView;

  public DetailDataCard(Context paramContext)
  {
    super(paramContext);
  }

  /**
   * Turns the rater count into display text. The raw count is still used separately to pick the
   * plural form.
   */
  private String formatCount(long paramLong)
  {
    return CountFormatter.formatCount(this.context, paramLong);
  }

  /**
   * Any exception from looking up or running the handler is logged at debug level and dropped, so
   * a failed launch leaves the page as it was.
   */
  private void launchDetailService(Activity paramActivity)
  {
    try
    {
      InterfaceBusManager.callMethod(DetailActivityHandler.class).handleActivity(paramActivity);
    }
    catch (Exception localException)
    {
      DetailBaseLogger.instance.d("DetailDataCard", localException.toString());
    }
  }

  /**
   * Fills every bound view from dataBean. It relies on bindCard having already set the view
   * fields.
   */
  private void bindData()
  {
    bindScore();
    bindDownloads();
    this.minAgeText.setText(this.context.getString(DetailStringRes.min_age_format, new Object[] { Integer.valueOf(this.dataBean.getMinAge_()) }));
    this.gradeDescView.setText(this.dataBean.getGradeInfo_().getGradeDesc_());
    if (this.dataBean.getHasAward_() == 0)
      this.awardView.setVisibility(View.VISIBLE);
    else
      this.awardView.setVisibility(View.GONE);
  }

  private void bindDownloads() {
    if (TextUtils.isEmpty(this.dataBean.getDownloadUnit_()))
      this.downloadsText.setText(this.dataBean.getDownloads_());
    else {
      // Stays 0 when downloads_ is null or not a number, so the pattern is still filled. For
      // example, "12.5" parses to 12.5, goes through StringUtils2.formatDouble, and that text is
      // substituted into the unit pattern under Locale.ROOT.
      double d = 0.0D;
      try {
        d = Double.parseDouble(this.dataBean.getDownloads_());
      } catch (Exception localException) {
        DetailBaseLogger.instance.d("DetailDataCard", localException.toString());
      }
      String downloadCountText = String.format(Locale.ROOT, this.dataBean.getDownloadUnit_(), new Object[] { StringUtils2.formatDouble(d) });
      this.downloadsText.setText(downloadCountText);
    }
    // Content type 3 gets its own label. All other types use the standard downloads label.
    if (this.dataBean.getCtype_() == 3)
      this.typeText.setText(this.context.getString(DetailStringRes.ctype_three_downloads_label));
    else
      this.typeText.setText(this.context.getString(DetailStringRes.downloads_label));
  }

  private void bindScore()
  {
    // Reset to visible on each bind, because the branch below may have hidden it for an earlier
    // bean.
    this.scoreLayout.setVisibility(View.VISIBLE);
    // A rating is shown only when the rater count is positive and both the star and score strings
    // are non-empty. If any one of these is missing, the no-rating branch runs.
    if ((this.dataBean.getScoredBy_() <= 0L) || (TextUtils.isEmpty(this.dataBean.getStars_())) || (TextUtils.isEmpty(this.dataBean.getScore_())))
    {
      // The whole score area is hidden only when both ctype and detailType are 3. Otherwise the
      // no-rating text is shown.
      if ((this.dataBean.getCtype_() == 3) && (this.dataBean.detailType_ == 3))
      {
        this.scoreLayout.setVisibility(View.GONE);
        return;
      }
      this.scoreText.setText("");
      ((LinearLayout.LayoutParams)this.scoreText.getLayoutParams()).setMarginEnd(0);
      this.ratingBar.setRating(0.0F);
      this.scoredByText.setText(this.context.getString(DetailStringRes.no_rating_text));
    }
    else
    {
      this.scoreText.setVisibility(View.VISIBLE);
      float stars = 0.0F;
      float score = 0.0F;
      // Score is parsed before stars, so a bad score leaves stars at 0. A bad stars value shows
      // the raw score string and also leaves stars at 0. A score of "4.5" is formatted with the
      // default locale's NumberFormat, for example "4,5" under a comma-decimal locale.
      try {
        score = Float.parseFloat(this.dataBean.getScore_());
        stars = Float.parseFloat(this.dataBean.getStars_());
        this.scoreText.setText(NumberFormat.getInstance().format(score));
      }
      catch (Exception localException) {
        DetailBaseLogger.instance.d("DetailDataCard", localException.toString());
        this.scoreText.setText(this.dataBean.getScore_());
      }
      this.ratingBar.setRating(stars);
      // The int cast picks the plural category, and the formatted count fills the placeholder.
      this.scoredByText.setText(this.context.getResources().getQuantityString(StringResIds3.scored_by_count, (int)this.dataBean.getScoredBy_(), new Object[] { formatCount(this.dataBean.getScoredBy_()) }));
    }
  }

  @Override
  public void setCardBean(CardBean paramCardBean)
  {
    // The bean is stored even when it is another type, but the views are refreshed only for a
    // DetailDataBean.
    this.cardBean = paramCardBean;
    if ((paramCardBean instanceof DetailDataBean)) {
      this.dataBean = ((DetailDataBean)paramCardBean);
      bindData();
    }
  }

  @Override
  public DetailDataCard bindCard(View paramView) {
    this.cardRootView = paramView;
    ScreenUiHelper.addStartEndPadding(paramView);
    this.scoreText = ((TextView)this.cardRootView.findViewById(ResIds3.score_text));
    this.scoreLayout = ((LinearLayout)this.cardRootView.findViewById(ResIds3.score_layout));
    this.ratingBar = ((RenderMidRatingBar)this.cardRootView.findViewById(ResIds3.rating_bar));
    this.scoredByText = ((TextView)this.cardRootView.findViewById(ResIds3.scored_by_text));
    this.downloadsText = ((TextView)this.cardRootView.findViewById(ResIds3.downloads_text));
    this.typeText = ((TextView)this.cardRootView.findViewById(ResIds3.type_text));
    this.minAgeText = ((TextView)this.cardRootView.findViewById(ResIds3.min_age_text));
    this.gradeDescView = ((TextView)this.cardRootView.findViewById(ResIds3.grade_desc_text));
    this.clickableLayout = ((LinearLayout)this.cardRootView.findViewById(ResIds3.clickable_layout));
    this.awardView = this.cardRootView.findViewById(ResIds3.award_view);
    this.clickableLayout.setClickable(true);
    // Both layouts route clicks through a ThrottledClickListener that wraps this card. onClick
    // acts only on the clickable_layout id.
    this.clickableLayout.setOnClickListener(new ThrottledClickListener(this));
    this.scoreLayout.setClickable(true);
    this.scoreLayout.setOnClickListener(new ThrottledClickListener(this));
    setRootView(paramView);
    return this;
  }

  @Override
  public void onClick(View paramView)
  {
    // Logs an analytics click event, then resolves the hosting activity from the layout's context
    // and passes it to the detail handler.
    if (paramView.getId() == ResIds3.clickable_layout)
    {
      AnalyticsUtils.onEventWithKey("091101", "action", "click");
      launchDetailService(ActivityUtil.findActivity(this.clickableLayout.getContext()));
    }
  }
}
