/*
 * Wraps one image path; an empty or null path gives type 0, the add tile, and any other path gives
 * type 1, a thumbnail.
 */
package l;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IssueImageItem implements MultiItemEntity {


    private final String path;

    public IssueImageItem(String path) {
        this.path = path;
    }

    @Override
    public int getItemType() {
        if (!TextUtils.isEmpty(path)){
            return 1;
        }
        return 0;
    }

    public String getPath() {
        return path;
    }


}
