/*
 * Hosts a CommentWallFragment for a single comment. On a fresh start it reads the title and
 * comment id from the routing protocol and adds the fragment. On recreation it reads both values
 * back from the saved state, which onSaveInstanceState writes under the same keys. In both cases a
 * non-empty title is set on the activity.
 */
package com.huawei.appgallery.appcomment.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.appcomment.api.CommentWallProtocol;
import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.ActivityModuleDelegate;
import com.tortetia.litegames.AppCommentColors;
import com.tortetia.litegames.LayoutRes2;
import com.tortetia.litegames.ResourceIds19;

@ActivityDefine(alias = "appcomment_commentwall_activity", protocol = CommentWallProtocol.class)
public class CommentWallActivity extends BaseActivity {

    private ActivityModuleDelegate moduleDelegate = ActivityModuleDelegate.create(this);

    private String title;

    private String commentId;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes2.comment_wall_activity);

        getWindow().getDecorView().setBackgroundColor(getResources().getColor(AppCommentColors.comment_wall_background));
        // The fragment is added only on a fresh start. On recreation the FragmentManager restores
        // the earlier fragment, so adding it again would create a duplicate.
        if (bundle == null) {
            CommentWallProtocol commentWallProtocol = (CommentWallProtocol) moduleDelegate.getProtocol();
            // Without a protocol there is nothing to show, so the activity closes.
            if (commentWallProtocol == null) {
                finish();
                return;
            }
            title = commentWallProtocol.getTitle();
            commentId = commentWallProtocol.getUri();
            // An empty id adds no fragment, but a title can still be set below.
            if (!TextUtils.isEmpty(commentId)) {
                Fragment commentWallFragment = new CommentWallFragment();
                Bundle arguments = new Bundle();
                arguments.putString("currently_comment_wall_title", title);
                arguments.putString("currently_comment_id", commentId);
                commentWallFragment.setArguments(arguments);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(ResourceIds19.comment_wall_container, commentWallFragment, "CommentWallItem");
                // commitAllowingStateLoss lets the transaction proceed even if the state has
                // already been saved, at the cost of losing it if the activity is then restored.
                transaction.commitAllowingStateLoss();
            }
        } else {
            title = bundle.getString("currently_comment_wall_title");
            commentId = bundle.getString("currently_comment_id");
        }
        if (!TextUtils.isEmpty(title)) {
            initTitle(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match those read in onCreate so that a recreated activity gets back its
        // title and id.
        bundle.putString("currently_comment_wall_title", title);
        bundle.putString("currently_comment_id", commentId);
    }
}
