/*
 * Lets the user choose which home cards are shown: the view model fills one grid with shown cards
 * and a second grid with hidden ones. Tapping a card's child icon moves it to the other grid and
 * sets the sign of its position field, which HomeCardAdapter uses to pick the icon. Only the shown
 * grid can be reordered by dragging. The top bar menu passes both lists to the view model, sets
 * RESULT_OK and closes the screen.
 */
package n

import a.TopBar
import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.evvara.common.base.BaseActivity
import com.evvara.common.log.LogUtils
import com.evvara.common.storage.model.HomeCardModel
import com.evvara.commonui.utils.UIHelper
import com.evvara.commonui.viewHolder.SpaceItemDecoration
import com.evvara.health.view.home.viewmodel.EditHomeCardViewModel
import com.hh.hts.databinding.ActivityEditHomeCardBinding

class BJ:BaseActivity<EditHomeCardViewModel,ActivityEditHomeCardBinding>() {
    private val adapter1:HomeCardAdapter = HomeCardAdapter()
    private val adapter2:HomeCardAdapter = HomeCardAdapter()

    override fun initData() {
        mViewModel.getCard()
    }

    override fun addObserve() {
        mViewModel.showData.observe(this){
            adapter1.setNewInstance(getNewList(it))
        }
        mViewModel.noShowData.observe(this){
            adapter2.setNewInstance(getNewList(it))
        }
    }

    /**
     * Builds a new list holding only the cards whose type is not 0, so type-0 cards never appear
     * in either grid.
     */
    private fun getNewList(data:MutableList<HomeCardModel>):MutableList<HomeCardModel>{
        val list = arrayListOf<HomeCardModel>()
        data.forEach {
            if (it.type!= 0) {
                list.add(it)
            }
        }
        return list
    }

    override fun initViews() {
        mBinding.mTopBar.setCallBack(object: TopBar.OnTopBarCallBack{
            override fun onClickBack() {
                finish()
            }

            override fun onClickMenu() {
                super.onClickMenu()
                saveData()
            }
        })

        // Dragging changes only the order of the shown cards, and saveData passes on that order.
        adapter1.draggableModule.isDragEnabled = true
        mBinding.recyclerView.adapter = adapter1
        mBinding.recyclerView.layoutManager = GridLayoutManager(mBinding.recyclerView.context, 2)
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration(UIHelper.dp2px(6f)))
        adapter1.draggableModule.setOnItemDragListener(object : OnItemDragListener{
            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder,
                pos: Int
            ) {

            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {

            }

            // Only logs the drop position; no other code here runs when a drag ends.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                LogUtils.d("onItemDragEnd position = $pos")
            }

        })

        mBinding.recyclerview2.adapter = adapter2
        mBinding.recyclerview2.layoutManager = GridLayoutManager(mBinding.recyclerview2.context, 2)
        mBinding.recyclerview2.addItemDecoration(SpaceItemDecoration(UIHelper.dp2px(6f)))
        // A card moved out gets a negative position one past the hidden count, e.g. with 3 hidden
        // cards it gets -4, so HomeCardAdapter draws a plus icon for it.
        adapter1.setOnItemChildClickListener { _, _, position ->
            val data = adapter1.getItem(position)
            // a negative position marks a hidden card
            data.position = -(adapter2.itemCount + 1)
            adapter1.remove(data)
            adapter2.addData(data)
        }
        adapter2.setOnItemChildClickListener { _, _, position ->
            val data = adapter2.getItem(position)
            // The restored card gets a non-negative position one past the shown count, e.g. 5
            // shown cards give 6, so its icon switches back to delete.
            data.position = adapter1.itemCount + 1
            adapter1.addData(data)
            adapter2.remove(data)
        }
    }

    /**
     * Sends both adapters' current lists in their on-screen order, including any drag and move
     * changes, then finishes.
     */
    private fun saveData() {
        mViewModel.saveData(adapter1.data,adapter2.data)
        // Set before finish so the starting activity receives OK as this screen's result.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
