// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view: a View told when its page is selected and deselected. */
public interface IPagerTitleView {
    /**
     * The real interface also declares onLeave and onEnter for scroll progress.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
