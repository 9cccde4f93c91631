/*
 * Shows IssueImageItem rows in two layouts chosen by item type: 0 is the add-image tile and 1 is a
 * thumbnail loaded from the item's path. The delete icon is registered as a child-click view, so
 * the screen's child listener can remove the matching image.
 */
package l;

import androidx.viewbinding.ViewBinding;

import com.evvara.commonui.utils.ImageUtil;
import com.evvara.commonui.viewHolder.BaseMultiAdapter;
import com.evvara.commonui.viewHolder.BaseViewHolder;
import com.hh.hts.R;
import com.hh.hts.databinding.ItemIssueAddImgBinding;
import com.hh.hts.databinding.ItemIssueImgBinding;

public class IssueImageAdapter extends BaseMultiAdapter<IssueImageItem> {
    public IssueImageAdapter() {
        addViewBinding(0, ItemIssueAddImgBinding::inflate);
        addViewBinding(1, ItemIssueImgBinding::inflate);
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    protected void convert(BaseViewHolder<ViewBinding> holder, IssueImageItem item) {
        ViewBinding binding = holder.getBinding_2();
        // The add tile has nothing to bind.
        if (binding instanceof ItemIssueImgBinding) {
            ImageUtil.load(((ItemIssueImgBinding) binding).ivImg, item.getPath());
        }
    }




}
