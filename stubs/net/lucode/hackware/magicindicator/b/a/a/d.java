// Stand-in for the MagicIndicator tab-strip library (not served): a small working tab strip,
// one title per page in a row with an optional line under the selected one.
package net.lucode.hackware.magicindicator.b.a.a;

/** A title view: a View told when its page is selected and deselected. */
public interface d {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
