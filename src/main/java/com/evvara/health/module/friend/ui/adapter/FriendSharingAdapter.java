/*
 * Binds each ShareItemModel to an ItemFriendShareBinding row. The item's numeric type picks an
 * icon, a title string and the way the value line is built. The value line is HTML run through
 * Html.fromHtml: the numbers sit in an enlarged black font span, followed by a unit string.
 * Single-value types show data1, range types show data1 and data2 joined by a hyphen, and the
 * sleep type splits minutes into hours and minutes.
 */
package com.evvara.health.module.friend.ui.adapter;

import android.text.Html;

import com.evvara.common.utils.StringUtils;
import com.evvara.commonui.viewHolder.BaseAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.evvara.health.R;
import com.evvara.health.module.ShareItemModel;
import com.hh.hts.databinding.ItemFriendShareBinding;

import java.util.List;

public class FriendSharingAdapter extends BaseAdapter<ShareItemModel, ItemFriendShareBinding> {

    public FriendSharingAdapter(List<ShareItemModel> data) {
        // Rows are inflated by ItemFriendShareBinding::inflate, which is handed to BaseAdapter
        // together with the list.
        super(ItemFriendShareBinding::inflate,data);
    }

    @Override
    protected void convert(BaseViewHolder<ItemFriendShareBinding> holder, ShareItemModel item) {
        int type = item.getType();
        ItemFriendShareBinding binding = holder.getBinding_2();
        // There is no default branch, so a type outside 1 to 10 runs none of the setters and the
        // reused row keeps the previous item's icon and text.
        switch (type){
            case 1:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_step);
                binding.tvTitle.setText(StringUtils.getString(R.string.step));
                // data1 goes straight into the markup; the unit string is added after the closing
                // tags, so it renders at normal size.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">"  + item.getData1() + "</font> </big>" +StringUtils.getString(R.string.set_bu)));
                break;
            case 2:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_mileage);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_licheng));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1() + "</font> </big>" +StringUtils.getString(R.string.unit_gongli)));
                break;
            case 3:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_heat);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_reliang));
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">"  + item.getData1() + "</font> </big>"+StringUtils.getString(R.string.home_qianka)));
                break;
            case 4:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_heart);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xinlv));
                // Range types join the two values with a hyphen, e.g. 60 and 95 render as "60-95"
                // before the unit string.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1()+"-" + item.getData2() + "</font> </big>"+StringUtils.getString(R.string.qinyou_cifenzhong)));
                break;
            case 5:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_bloodoxygen);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xueyang));
                // The percent sign is literal markup here rather than a string resource.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">" +  item.getData1()+"-" + item.getData2() + "</font> </big>%"));
                break;
            case 6:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_bloodpressure);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_xueya));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1()+"-" + item.getData2() + "</font> </big>"+StringUtils.getString(R.string.qinyou_haomigongzhu)));
                break;
            case 7:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_sleep);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_shuimian));
                // data1 is in minutes: split into hours and remaining minutes
                int h = (int)item.getData1()/60;
                // The cast applies before the division, so any fraction of a minute is dropped
                // first. The remainder comes by subtraction, e.g. 475 minutes gives h = 7 and m =
                // 475 - 420 = 55.
                int m  = (int)item.getData1()-h*60;
                // Hours and minutes each get their own enlarged span, each followed by its own
                // unit string.
                binding.tvConnect.setText(Html.fromHtml("<big> <font color=\"#000000\">"  + h + "</font> </big>"+StringUtils.getString(R.string.home_xiaoshi)+"<big> <font size=\"18sp\" color=\"#000000\">"  + m + "</font> </big>"+StringUtils.getString(R.string.shuimian_fenzhong)));
                break;
            case 8:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_glucose);
                binding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0819_02));
                // The unit is a literal "mmol/L", not a resource.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1()+"-" + item.getData2() + "</font> </big>mmol/L"));
                break;
            case 9:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_fatigue);
                binding.tvTitle.setText(StringUtils.getString(R.string.home_pilaodu));
                // No unit string follows this range.
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1()+"-" + item.getData2() + "</font> </big>"));
                break;
            case 10:
                binding.ivIcon.setImageResource(R.mipmap.icon_share_breath);
                binding.tvTitle.setText(StringUtils.getString(R.string.tip_21_0819_03));
                binding.tvConnect.setText(Html.fromHtml("<big> <font size=\"18sp\" color=\"#000000\">"  + item.getData1()+"-" + item.getData2() + "</font> </big>"+StringUtils.getString(R.string.youxiaohuodong_ci)));
                break;

        }

    }
}
