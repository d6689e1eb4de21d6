package unnamed;

public interface PagerCallbacks {

    interface PagerItemCallbacks {

        PageItem getItem();

        /**
         * position is the index of the page that _item is bound to.
         */
        void bindItem(PageItem _item, int position);

        boolean isEmpty();
    }

    void onItemSelected(PageChange pagechange);
}
