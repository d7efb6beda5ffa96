package app.clean.ui.childcheck;

/**
 * 子项选中状态更新接口
 */
public interface ChildStateUpdater {
    /**
     * 更新子项选中状态
     * @param groupIndex 相应组Index
     * @param childIndex 相应子项Index
     */
    void updateChildrenCheckState(int groupIndex, int childIndex);
}
