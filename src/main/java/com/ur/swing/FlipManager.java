/*
 * Declares the operations of a manager for CardPanel cards. These cover registering panels by
 * class, switching to a panel with or without data, stacking the current card so navigateBack can
 * return to it, and notifying CardChangedListeners. DummyFlipManager accepts every call and does
 * nothing. All of its boolean queries and switches return false except canReset.
 */
package com.ur.swing;

public interface FlipManager {

    public CardPanel getCurrentCard();
    
    public void resetAll();

    public boolean canReset();

    void enterActiveChild(Object object);

    Object exitActiveChild();

    void setCardParent(CardPanel panel);

    CardPanel getCardParent();

    public void addCardPanel(CardPanel cp);

    public void addCardPanel(Class<? extends CardPanel> clazz, CardPanel cp);

    public <T extends CardPanel> T getCardPanel(Class<T> c);

    public boolean switchTo(Class<? extends CardPanel> c);

    public boolean switchTo(Class<? extends CardPanel> c, Object data);

    public boolean canSwitchTo(Class<? extends CardPanel> c);

    public boolean isParentVisible();

    boolean isCardStackEmpty();

    public void addCardChangedListener(CardChangedListener listener);

    public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c, Object data);

    public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c);

    public void navigateBack();

    public SwitchSupport getSwitchSupport();

    /**
     * getCurrentCard, getCardParent, getCardPanel, exitActiveChild and getSwitchSupport all return
     * null here, so code that may receive this manager must handle null.
     */
    class DummyFlipManager implements FlipManager {

        public CardPanel getCurrentCard() {
            return null;
        }

        public void resetAll() {

        }

        /**
         * The only method of the dummy that returns true.
         */
        public boolean canReset() {
            return true;
        }

        public void enterActiveChild(Object o) {

        }

        public Object exitActiveChild() {
            return null;
        }

        /**
         * Ignores the panel, so getCardParent still returns null afterward.
         */
        public void setCardParent(CardPanel cardPanel) {

        }

        public CardPanel getCardParent() {
            return null;
        }

        public void addCardChangedListener(CardChangedListener listener) {

        }

        /**
         * Registrations are discarded, so getCardPanel returns null even for a class that was just
         * added.
         */
        public void addCardPanel(CardPanel cp) {

        }

        public void addCardPanel(Class<? extends CardPanel> panelClass, CardPanel panelInstance) {

        }

        public <T extends CardPanel> T getCardPanel(Class<T> c) {
            return null;
        }

        public boolean switchTo(Class<? extends CardPanel> c) {
            return false;
        }

        public boolean switchTo(Class<? extends CardPanel> c, Object o) {
            return false;
        }

        public boolean canSwitchTo(Class<? extends CardPanel> c) {
            return false;
        }

        public boolean isParentVisible() {
            return false;
        }

        public boolean isCardStackEmpty() {
            return false;
        }

        public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c, Object o) {
            return false;
        }

        public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c) {
            return false;
        }

        public void navigateBack() {

        }

        public SwitchSupport getSwitchSupport() {
            return null;
        }
    }
}
