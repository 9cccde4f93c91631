/*
 * Lists the stored cards in a vertical RecyclerView and lets the user open one or add more.
 * initData sets up the top bar and the layout manager. onResume reloads every card from
 * CardInfoDao and builds a fresh CardBagAdapter, so changes made on other screens show when the
 * user returns. When no card is stored the screen closes itself. The menu action opens GW, and
 * itemClick maps a row view back to its entry in cardInfoList to open GT with that card.
 */
package ch;

import a.TopBar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvara.common.base.BaseActivity;
import com.evvara.common.base.BaseViewModel;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.CardInfoDao;
import com.evvara.common.storage.model.CardInfo;
import com.evvara.commponent.Navigator;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ActivityCardBagBinding;

import java.util.List;

public class GZ extends BaseActivity<BaseViewModel, ActivityCardBagBinding> {

    private static final String TAG = "GZ";

    /**
     * Kept from the binding so that initCardBag and itemClick can reach it.
     */
    private RecyclerView rvCardBag;


    /**
     * Reassigned on every reload; itemClick indexes into it by adapter position, and the two line
     * up because the adapter wraps this same list.
     */
    private List<CardInfo> cardInfoList;
    private CardBagAdapter cardBagAdapter;

    @Override
    protected void initData() {
        super.initData();

        setStatusBarColor(false);
        mBinding.mTopBar.setStatusBarColor(getResources().getColor(R.color.bg));

        initLisenter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        rvCardBag = mBinding.rvCardBag;
        rvCardBag.setLayoutManager(layoutManager);

    }

    public void initCardBag() {
        try {
            // Each resume runs a fresh query that replaces the list, so the adapter below is
            // rebuilt rather than notified of changes.
            cardInfoList = CardInfoDao.queryAllCard();

            for (int i = 0; i < cardInfoList.size(); i++) {
                LogUtils.d(TAG, "cardInfoList:" + cardInfoList.get(i).getBgID());
            }

            // With zero cards the screen finishes instead of showing an empty list.
            if(cardInfoList.size() < 1) {
                finish();
                return;
            }

            cardBagAdapter = new CardBagAdapter(cardInfoList);
            rvCardBag.setAdapter(cardBagAdapter);
        } catch (Exception e) {
            // Errors from the query or the adapter setup are only logged, which leaves any earlier
            // adapter in place.
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // Loading here rather than in initData refreshes the list every time the screen comes back
        // into view.
        initCardBag();
    }

    /**
     *  card list adapter
     */

    public class CardBagAdapter extends RecyclerView.Adapter<CardBagViewHolder> {

        /**
         * The list passed in, which is the same object the activity keeps in cardInfoList.
         */
        private final List<CardInfo> cardInfos;

        public CardBagAdapter(List<CardInfo> cardInfos) {
            this.cardInfos = cardInfos;
        }

        @NonNull
        @Override
        public CardBagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but with attachToRoot false, since
            // RecyclerView attaches the row itself.
            return new CardBagViewHolder(LayoutInflater.from(GZ.this).inflate(R.layout.item_cardbag, parent, false));
        }

        /**
         *  binds the card name and its background
         */
        @Override
        public void onBindViewHolder(@NonNull CardBagViewHolder holder, int position) {

            if (cardInfos != null) {
                holder.tv_card_name.setText(cardInfos.get(position).getCardName());

                // bgID picks one of twelve card drawables, e.g. 3 gives ic_card_color3; any other
                // value sets no background on the row.
                switch (cardInfos.get(position).getBgID()) {
                    case 1:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color1);
                        break;
                    case 2:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color2);
                        break;
                    case 3:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color3);
                        break;
                    case 4:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color4);
                        break;
                    case 5:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color5);
                        break;
                    case 6:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color6);
                        break;
                    case 7:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color7);
                        break;
                    case 8:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color8);
                        break;
                    case 9:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color9);
                        break;
                    case 10:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color10);
                        break;
                    case 11:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color11);
                        break;
                    case 12:
                        holder.iv_card_bg.setBackgroundResource(R.drawable.ic_card_color12);
                        break;
                }
            }

        }

        @Override
        public int getItemCount() {
            return cardInfos.size();
        }
    }

    /**
     *  item
     */

    public class CardBagViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_card_name;
        private final ImageView iv_card_bg;

        private final ConstraintLayout cl_item;
        /**
         * Looks up the row's views once so that binding does not repeat findViewById.
         */
        public CardBagViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_card_name = itemView.findViewById(R.id.tv_card_name);
            iv_card_bg = itemView.findViewById(R.id.iv_card_bg);
            cl_item = itemView.findViewById(R.id.cl_item);

        }
    }

    public void initLisenter() {
        mBinding.mTopBar.setCallBack(new TopBar.OnTopBarCallBack() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickMenu() {

                // Opens GW; when the user comes back, onResume refreshes the list.
                Navigator.INSTANCE.start(context, GW.class);

            }
        });

    }

    ///item 点击事件
    public void itemClick(View view) {

        // The view must be a direct child of rvCardBag; its adapter position is used as the index
        // into cardInfoList.
        int childAdapterPosition = rvCardBag.getChildAdapterPosition(view);
        CardInfo cardInfo = cardInfoList.get(childAdapterPosition);
        LogUtils.d(TAG, "cardInfo :" + cardInfo.toString());
        Bundle bundle = new Bundle();
        // The card is stored under the key "cardInfo" as a Serializable, so CardInfo must
        // implement Serializable.
        bundle.putSerializable("cardInfo", cardInfo);
        Navigator.INSTANCE.start(context, GT.class, bundle);

    }

}
