/*
 * Keeps the background photos of one watch, keyed by mac. Item 0 is a placeholder with a null path
 * that draws the add icon and opens the system content picker. Picked images are copied into app
 * storage and appended, and after every add or choice the items from index 1 on are stored through
 * CustomDialDao. Whether a tap toggles one photo or picks a single one depends on
 * GR.deviceInfoModel.
 */
package cg;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.blankj.utilcode.util.FileIOUtils;
import com.evvara.common.storage.CustomDialDao;
import com.evvara.common.storage.model.CustomDialModel;
import com.evvara.commonui.utils.ImageUtil;
import com.hh.hre.che.R;
import com.hh.hre.che.databinding.ItemCustomDialBinding;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background tab of the custom dial: an "add photo" cell, then the photos kept for this watch. Watches with
 * several backgrounds take a set of photos (the whole list is posted); others take one (the photo is posted).
 */
public class NQ extends DialTabFragment {
    /**
     * Set only by newInstance and used as the storage key in save.
     */
    private String mac;
    /**
     * Registered as a field initializer, before the fragment is created; GetContent hands add a
     * null Uri when the user leaves the picker without choosing.
     */
    private final ActivityResultLauncher<String> picker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::add);

    public static NQ newInstance(String mac, List<CustomDialModel> list) {
        NQ fragment = new NQ();
        fragment.mac = mac;
        // The placeholder always sits at index 0, so stored photos start at index 1; a null list
        // leaves only the add cell.
        fragment.items.add(new CustomDialModel(null, false));
        if (list != null) {
            fragment.items.addAll(list);
        }
        return fragment;
    }

    @Override
    protected void show(ItemCustomDialBinding binding, Object o) {
        CustomDialModel item = (CustomDialModel) o;
        if (item.getPath() == null) {
            binding.ivImage.setImageResource(R.drawable.ic_device_add);
        } else {
            ImageUtil.load(binding.ivImage, new File(item.getPath()));
        }
    }

    @Override
    protected boolean isChosen(Object item) {
        return ((CustomDialModel) item).isSelect();
    }

    @Override
    protected Object choose(int position) {
        // The add cell only opens the picker; the new photo arrives later through add, so nothing
        // is posted now.
        if (position == 0) {
            picker.launch("image/*");
            return null;
        }
        // A null model counts as single mode.
        boolean several = GR.deviceInfoModel != null && GR.deviceInfoModel.getWatchfaceBgNum() >= 1;
        for (int i = 1; i < items.size(); i++) {
            CustomDialModel item = (CustomDialModel) items.get(i);
            // Several mode flips only the tapped photo: with photos 1 and 2 marked, tapping 2
            // leaves just 1 marked. Single mode marks only the tapped photo and clears the rest,
            // even if it was already marked.
            item.setSelect(several ? (i == position) != item.isSelect() : i == position);
        }
        save();
        // Several mode posts a new list holding every item, placeholder included, so later adds do
        // not change it, though the models are shared; single mode posts the tapped model.
        return several ? new ArrayList<>(items) : items.get(position);
    }

    /** Copies the picked photo into the app's files and offers it as a background. */
    private void add(Uri uri) {
        if (uri == null) {
            return;
        }
        // openInputStream may return null, which is checked below; try-with-resources closes the
        // stream when one was opened.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            File file = new File(mContext.getFilesDir(), "custom_dial/" + System.currentTimeMillis() + ".png");
            // If the copy fails, nothing is added or saved.
            if (in == null || !FileIOUtils.writeFileFromIS(file, in)) {
                return;
            }
            items.add(new CustomDialModel(file.getPath(), false));
            adapter.notifyDataSetChanged();
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        List<CustomDialModel> list = new ArrayList<>();
        // Index 0 is the placeholder, so subList(1, size) is empty, not invalid, when there are no
        // photos.
        for (Object item : items.subList(1, items.size())) {
            list.add((CustomDialModel) item);
        }
        CustomDialDao.saveDialBgList(mac, list);
    }
}
