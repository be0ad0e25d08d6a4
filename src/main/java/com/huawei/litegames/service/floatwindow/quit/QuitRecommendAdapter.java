/*
 * Shows each recommended game as an icon and a name, and handles taps on the icon. An item whose
 * nonAdaptType_ is nonzero is drawn dimmed, and tapping it only shows an age-restriction toast.
 * Any other tap launches the game through FastAppLauncher. When the tapped package differs from
 * the current one, the current game is exited and the hosting activity finished two seconds later
 * on the main thread. replaceData swaps the whole displayed set.
 */
package com.huawei.litegames.service.floatwindow.quit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetia.litegames.SafeClickListener;
import com.huawei.litegames.service.floatwindow.quit.bean.QuitRecommendBean;
import com.tortetia.litegames.R;
import com.tortetia.litegames.ImageLoader;
import com.tortetia.litegames.FastAppLauncher;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.tortetia.litegames.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import com.tortetia.litegames.Logger4;

public class QuitRecommendAdapter extends RecyclerView.Adapter<QuitRecommendAdapter.ItemViewHolder> {
    private Context context;
    private List<QuitRecommendBean> beans = new ArrayList<>();

    private String packageName;

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * The adapter holds the caller's list object itself, and replaceData later clears and refills
     * that same list.
     */
    public QuitRecommendAdapter(Context context, @NonNull List<QuitRecommendBean> data,
                                String packageName) {
        this.context = context;
        this.beans = data;
        this.packageName = packageName;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A null entry leaves the holder showing whatever it had when last bound.
        QuitRecommendBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        final String iconUrl = bean.getIcon_();
        final String name = bean.getName_();

        holder.nameView.setText(name);
        holder.nameView.setContentDescription(name);
        ImageLoader.loadImage(holder.iconView, iconUrl, "app_default_icon");
        // Alpha is set in both branches because holders are recycled; without the reset, a normal
        // game could stay dimmed from an earlier bind.
        if (bean.getNonAdaptType_()!=0){
            holder.iconView.setAlpha(0.4f);
        } else {
            holder.iconView.setAlpha(1.0f);
        }


        // A new listener is made on each bind so the click acts on this position's bean.
        holder.iconView.setOnClickListener(new SafeClickListener() {
            private void closeBeforeGame(String beforePkg,
                                         String thePkg, Activity activity) {
                // beforePkg is the adapter's own packageName, so tapping the game that is already
                // running relaunches it without exiting anything.
                if (thePkg.equals(beforePkg)) {
                    Logger4.info("QuitRecommendGrideAdapter", "closeBeforeGame same packageName so "
                            + "no "
                            + "need close before game.");
                    return;
                }
                try {

                    // The exit and finish run on the main thread 2000 ms after
                    // FastAppLauncher.launch was called. They use the adapter's packageName field
                    // and the activity found from the tapped view's context.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QuickAppEngineAgent.exitAppByName(AppContextHolder2.getContext(), packageName);
                            // The activity may be null or already finishing when this runs, so
                            // finish is only called on a live one.
                            if (null != activity && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }, 2000L);

                } catch (Exception ex) {
                    Logger4.error("QuitRecommendGrideAdapter", "closeBeforeGame Exception.");
                }
            }

            @Override
            public void onSafeClick(View view) {
                if (bean.getNonAdaptType_()!=0) {
                    Toast.makeText(context, context.getString(R.string.minigame_age_restriction), Toast.LENGTH_LONG).show();
                } else {
                    FastAppLauncher.launch(context, bean);
                    closeBeforeGame(packageName, bean.getPackage_(), ActivityUtil.findActivity(view.getContext()));
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.quit_recommend_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    public void replaceData(List<QuitRecommendBean> beanList) {
        beans.clear();
        beans.addAll(beanList);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView = null;
        private TextView nameView = null;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.quit_recommend_game_icon);
            nameView = itemView.findViewById(R.id.quit_recommend_game_name);
        }
    }
}
