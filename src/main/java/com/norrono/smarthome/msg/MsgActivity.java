/*
 * Shows the user's messages in a pull-to-refresh list. Pulling down asks MsgPresenter for the
 * first page again, and reaching the last row asks for the next page. Each reply reaches
 * onGetMessages along with the mode of its own request, and the adapter either replaces the list
 * or appends to it. An empty view stands in while the list has no rows.
 */
package com.norrono.smarthome.msg;

import android.view.View;
import android.widget.ListView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.widget.pulltorefresh.PullToRefreshBase;
import com.norrono.smarthome.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class MsgActivity extends BaseHomeActivity implements ShowMsg.View {

    PullToRefreshListView pull_to_list_view;
    View empty_view;
    private ListView mListView;
    private NoticeNewAdapter mAdapter;
    private int type;
    /**
     * The mode of the most recent request. Each reply comes to onGetMessages with its own request's
     * mode, which decides whether it replaces or appends.
     */
    private boolean isRefresh=true;
    private MsgPresenter mPresenter;
    @Override
    public int addContentView() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        mPresenter = new MsgPresenter();
        mPresenter.attachView(getModel(),this);
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            pull_to_list_view=findViewById(R.id.pull_to_list_view);
            empty_view=findViewById(R.id.empty_view);
            // The adapter goes on the inner ListView; the wrapper only handles the pull gesture
            // and the header.
            mListView = pull_to_list_view.getRefreshableView();
            pull_to_list_view.setEmptyView(empty_view);
            mAdapter = new NoticeNewAdapter(getContext());
            mListView.setAdapter(mAdapter);
            pull_to_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefresh=true;
                    mPresenter.getMessages(getContext(),isRefresh);
                }
            });
            pull_to_list_view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // Reaching the end loads the next page in append mode.
                    isRefresh=false;
                    mPresenter.getMessages(getContext(),isRefresh);
                }
            });
            // The first load runs as a refresh, since isRefresh starts as true.
            mPresenter.getMessages(getContext(),isRefresh);
    }

    @Override
    public void initValue() {

    }

    /** Each request ends here, failed or not, so the pulled header stops spinning too. */
    @Override
    public void hideLoadDialog() {
        super.hideLoadDialog();
        pull_to_list_view.onRefreshComplete();
    }

    @Override
    public void onGetMessages(List<Notice> notices, boolean isRefresh) {
        // Stops the header spinner before the rows are added.
        pull_to_list_view.onRefreshComplete();
        mAdapter.addData(notices,isRefresh);
    }
}
