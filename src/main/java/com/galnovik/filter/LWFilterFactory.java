/*
 * Holds one shared instance that owns four filter chains in two pairs, a plain chain and a CB
 * chain. The first pair runs a YUV filter, any effect filters, then the tile filter. The second
 * pair runs a YUV filter, an optional effect, a transform filter, then the tile filter. The set
 * and add methods rebuild the lists and keep the tile filter last. The reset methods destroy the
 * member filters and put fresh ones into the same group objects. Tile counts and rotation go to
 * both chains of a pair, and each chain has its own filter objects.
 */
package com.galnovik.filter;

import android.graphics.PointF;

import java.util.List;

/**
 * 滤镜处理类
 */
public class LWFilterFactory {
    /**<br>
     * 取GLFilter对象
     */
    private static volatile LWFilterFactory mInstance;
    /**
     * The volatile field and the second null check inside the lock mean that threads racing here
     * create only one instance.
     */
    public static LWFilterFactory getInstance(){
        if (mInstance == null){
            synchronized (LWFilterFactory.class){
                if(mInstance == null){
                    mInstance = new LWFilterFactory();
                }
            }
        }
        return mInstance;
    }

    private LWGPUImageFilterGroup2 mFilterGroup;
    private LWGPUImageFilterGroup2 mFilterGroupCB;
    private LWYUVGPUImageFilter2 mYuvFilter;
    private LWYUVGPUImageFilter2 mYuvFilterCB;
    private LW9x9_2 mLW9x9;
    private LW9x9_2 mLW9x9CB;
    public LWFilterFactory() {
        mFilterGroup = new LWGPUImageFilterGroup2();
        mFilterGroupCB = new LWGPUImageFilterGroup2();

        mYuvFilter = new LWYUVGPUImageFilter2();
        mYuvFilterCB = new LWYUVGPUImageFilter2();

        mLW9x9 = new LW9x9_2();
        mLW9x9CB = new LW9x9_2();

        mFilterGroup.addFilter(mYuvFilter);
        mFilterGroupCB.addFilter(mYuvFilterCB);

        mFilterGroup.addFilter(mLW9x9);
        mFilterGroupCB.addFilter(mLW9x9CB);

        mFilterGroupFilter = new LWGPUImageFilterGroup2();
        mYuvFilterFilter = new LWYUVGPUImageFilter2();
        mLWGPUImageTransformFilter = new LWGPUImageTransformFilter2();
        mLW9x9Filter = new LW9x9_2();
        mFilterGroupFilter.addFilter(mYuvFilterFilter);
        mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);
        mFilterGroupFilter.addFilter(mLW9x9Filter);

        mFilterGroupFilterCB = new LWGPUImageFilterGroup2();
        mYuvFilterFilterCB = new LWYUVGPUImageFilter2();
        mLW9x9FilterCB = new LW9x9_2();
        mLWGPUImageTransformFilterCB = new LWGPUImageTransformFilter2();
        mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);
        mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);
        mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);
    }

    /**<br/>
     * 重置滤镜组
     */
    public void resetFilterGroup(){
        // The list is emptied before the group is destroyed, and the member filters are destroyed
        // one by one afterwards. Effect filters added through setFilter or addFilter are dropped
        // from the list but are not destroyed here.
        mFilterGroup.getFilters().clear();
        mFilterGroup.destroy();

        mFilterGroupCB.getFilters().clear();
        mFilterGroupCB.destroy();

        mYuvFilter.destroy();
        mYuvFilterCB.destroy();

        mLW9x9.destroy();
        mLW9x9CB.destroy();
        
        // New filters replace the destroyed ones, so the tile counts go back to the 1x1 default.
        mYuvFilter = new LWYUVGPUImageFilter2();
        mYuvFilterCB = new LWYUVGPUImageFilter2();

        mLW9x9 = new LW9x9_2();
        mLW9x9CB = new LW9x9_2();

        mFilterGroup.addFilter(mYuvFilter);
        mFilterGroupCB.addFilter(mYuvFilterCB);

        mFilterGroup.addFilter(mLW9x9);
        mFilterGroupCB.addFilter(mLW9x9CB);
    }

    /**
     * Replaces any earlier effects, leaving exactly yuv, filter and tile.
     */
    public void setFilter(LWGPUImageFilter2 filter) {
        mFilterGroup.getFilters().clear();

        mFilterGroup.addFilter(mYuvFilter);
        mFilterGroup.addFilter(filter);
        mFilterGroup.addFilter(mLW9x9);
    }

    public void setFilterCB(LWGPUImageFilter2 filter) {
        mFilterGroupCB.getFilters().clear();

        mFilterGroupCB.addFilter(mYuvFilterCB);
        mFilterGroupCB.addFilter(filter);
        mFilterGroupCB.addFilter(mLW9x9CB);
    }

    public void addFilter(LWGPUImageFilter2 filter) {
        //删除末尾的9x9滤镜
        List<LWGPUImageFilter2> filters = mFilterGroup.getFilters();
        // This relies on the tile filter being the last element, which the constructor, reset and
        // set methods all keep. For example, [yuv, A, tile] plus B gives [yuv, A, B, tile].
        filters.remove(filters.size() - 1);
        //添加效果filter
        mFilterGroup.addFilter(filter);
        //重新添加9x9滤镜
        mFilterGroup.addFilter(mLW9x9);
    }

    public void addFilterCB(LWGPUImageFilter2 filter) {
        List<LWGPUImageFilter2> filters = mFilterGroupCB.getFilters();
        filters.remove(filters.size() - 1);
        mFilterGroupCB.addFilter(filter);
        mFilterGroupCB.addFilter(mLW9x9CB);
    }

    public LWGPUImageFilterGroup2 getGPUImageFilterGroup() {
        return mFilterGroup;
    }
    public LWGPUImageFilterGroup2 getGpuImageFilterGroupCB() {
        return mFilterGroupCB;
    }
    /**
     * Both the plain and CB chains get the same count, so their output stays the same shape.
     */
    public void setLWLw9x9Horizontal(int horizontalPart) {
        mLW9x9.setHorizontalPart(horizontalPart);
        mLW9x9CB.setHorizontalPart(horizontalPart);
    }
    public void setLWLw9x9Vertical(int verticalPart) {
        mLW9x9.setVerticalPart(verticalPart);
        mLW9x9CB.setVerticalPart(verticalPart);
    }


    LWGPUImageFilterGroup2 mFilterGroupFilter;
    LWYUVGPUImageFilter2 mYuvFilterFilter;
    LW9x9_2 mLW9x9Filter;
    LWGPUImageFilterGroup2 mFilterGroupFilterCB;
    LWYUVGPUImageFilter2 mYuvFilterFilterCB;
    LW9x9_2 mLW9x9FilterCB;
    LWGPUImageTransformFilter2 mLWGPUImageTransformFilterCB;
    LWGPUImageTransformFilter2 mLWGPUImageTransformFilter;
    public LWGPUImageFilterGroup2 getGPUImageFilterGroupFilter() {
        return mFilterGroupFilter;
    }
    public LWGPUImageFilterGroup2 getGPUImageFilterGroupFilterCB() {
        return mFilterGroupFilterCB;
    }
     /**
      * Rotation in steps of 20 that builds up across transLeft and transRight calls and goes back
      * to 0 on resetFilterGroupFilter.
      */
     float angle_Z = 0f;
    public void resetFilterGroupFilter(){
        //清空滤镜，销毁gpu效果
        mFilterGroupFilter.getFilters().clear();
        mFilterGroupFilter.destroy();

        mFilterGroupFilterCB.getFilters().clear();
        mFilterGroupFilterCB.destroy();

        mYuvFilterFilter.destroy();
        mYuvFilterFilterCB.destroy();

        mLWGPUImageTransformFilter.destroy();
        mLWGPUImageTransformFilterCB.destroy();

        mLW9x9Filter.destroy();
        mLW9x9FilterCB.destroy();

        //重新创建滤镜
        mYuvFilterFilter = new LWYUVGPUImageFilter2();
        mYuvFilterFilterCB = new LWYUVGPUImageFilter2();

        mLW9x9Filter = new LW9x9_2();
        mLW9x9FilterCB = new LW9x9_2();

        mLWGPUImageTransformFilter = new LWGPUImageTransformFilter2();
        mLWGPUImageTransformFilterCB = new LWGPUImageTransformFilter2();
        angle_Z = 0f;

        mFilterGroupFilter.addFilter(mYuvFilterFilter);
        mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);

        mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);
        mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);

        mFilterGroupFilter.addFilter(mLW9x9Filter);
        mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);

    }

    public void transLeft(){
        // Two calls from zero give 40. The main transform gets transLeft and the CB transform gets
        // transRight, both with the same angle.
        angle_Z += 20f;
        mLWGPUImageTransformFilter.transLeft(angle_Z);
        mLWGPUImageTransformFilterCB.transRight(angle_Z);
    }
    public void transRight(){
        // The angle is shared with transLeft, so left then right brings it back to its previous
        // value.
        angle_Z -= 20f;
        mLWGPUImageTransformFilter.transRight(angle_Z);
        mLWGPUImageTransformFilterCB.transRight(angle_Z);
    }

    private boolean doubleClick = false;
    public void doubleClick(){
        // Flips the flag on each call.
        if(doubleClick){
            doubleClick  = false;
        }
        else {
            doubleClick  = true;
        }
    }

    /**
     * Sets the tile filters of the transform chains, not the mLW9x9 pair that setLWLw9x9Horizontal
     * and setLWLw9x9Vertical change.
     */
    public void setLWLw9x9Filter(int horizontalPart,int verticalPart) {
        mLW9x9Filter.setHorizontalPart(horizontalPart);
        mLW9x9FilterCB.setHorizontalPart(horizontalPart);

        mLW9x9Filter.setVerticalPart(verticalPart);
        mLW9x9FilterCB.setVerticalPart(verticalPart);
    }

    /**
     * The effect runs before rotation and tiling, so it is applied to the whole frame once, and
     * the transformed result is then repeated in each tile.
     */
    public void setFilterFilter(LWGPUImageFilter2 filter) {
        mFilterGroupFilter.getFilters().clear();

        mFilterGroupFilter.addFilter(mYuvFilterFilter);
        mFilterGroupFilter.addFilter(filter);
        mFilterGroupFilter.addFilter(mLWGPUImageTransformFilter);
        mFilterGroupFilter.addFilter(mLW9x9Filter);
    }

    public void setFilterFilterCB(LWGPUImageFilter2 filter) {
        mFilterGroupFilterCB.getFilters().clear();

        mFilterGroupFilterCB.addFilter(mYuvFilterFilterCB);
        mFilterGroupFilterCB.addFilter(filter);
        mFilterGroupFilterCB.addFilter(mLWGPUImageTransformFilterCB);
        mFilterGroupFilterCB.addFilter(mLW9x9FilterCB);
    }

    public void setCenterPart(PointF center) {
    }

    public void setFactorPart(float factor) {
    }

}
