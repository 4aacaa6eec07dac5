/*
 * Keeps card panels registered by class, tracks the current one and switches between them.
 * Lookups, switches and back navigation go up through parent.flipManager when a card is not
 * registered here. A switch runs in a Runnable given to SwingUtil.invokeAndWait, in this order:
 * optionally push the current card onto the back stack, exit it, call afterExit, make the new card
 * current, call beforeEnter, then enter it with the data. Each successful switch sends
 * cardSelected to listeners registered with EventNotificationService.
 */
package com.ur.swing;

import com.ur.lang.ClassUtils;
import com.ur.lang.Defense;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class SwitchSupport implements FlipManager {
	
	/**
	 * afterExit runs while currentCard is still the old card, and beforeEnter runs after it has
	 * changed but before the new card is entered. doNavigateBackTo receives the popped card and
	 * has to do the switch back itself.
	 */
	public interface Callback
	{
		void afterExit(CardPanel newCard, boolean isStacked);
		void beforeEnter(String cardName, boolean isStacked);
		void doNavigateBackTo(CardPanel cardPanelNavigatingBackTo);
	}
	
	private CardPanel parent;
	private final Stack<CardPanel> cardStack = new Stack<CardPanel>();
	private final CardMap cardMap = new CardMap();
	private CardPanel currentCard;
	private final Callback callback;
	/**
	 * Set before the old card exits, so code running during exit or afterExit can read the
	 * destination. It is never cleared afterwards.
	 */
	private CardPanel upcomingCard;

	public SwitchSupport(Callback callback) {
		this.callback = callback;
	}

	@Override
	public CardPanel getCurrentCard() {
		return currentCard;
	}
	
	public void setCurrentCard(CardPanel card) {
		currentCard = card;
	}

	@Override
	public CardPanel getCardParent() {
		return parent;
	}

	@Override
	public void setCardParent(CardPanel cardPanel) {
		parent = cardPanel;		
	}

	@Override
	public void resetAll() {
		cardMap.resetAll();
		cardStack.clear();
	}

	@Override
	public boolean canReset() {
		return cardMap.canReset();
	}
	

	@Override
	public void enterActiveChild(Object newCardData) {
		if (currentCard != null) {
			currentCard.enter(newCardData);
		}
	}

	@Override
	public Object exitActiveChild() {
		if (currentCard != null) {
			return currentCard.exit();
		}
		return null;
	}

	@Override
	public void addCardPanel(CardPanel panelInstance) {
		addCardPanel(panelInstance.getClass(), panelInstance);
	}

	@Override
	public void addCardPanel(Class<? extends CardPanel> panelClass, CardPanel panelInstance) {
		cardMap.put(panelClass, panelInstance);
	}

	@Override
	public void addCardChangedListener(CardChangedListener listener) {
		// Listeners are registered under SwitchSupport.class rather than under this instance.
		EventNotificationService.register(SwitchSupport.class, CardChangedListener.class, listener);
	}
	
	
	/**
	 * Does nothing, so a listener added through addCardChangedListener stays registered.
	 */
	@Deprecated
	public void removeCardChangedListener(CardChangedListener listener) {
	}

	@Override
	public <T extends CardPanel> T getCardPanel(Class<T> c) {
		// Checks local cards first, then walks up the parents. At the root, a missing class is
		// logged and IllegalStateException is thrown.
		if (hasCardPanelForClass(c)) {
			return c.cast(cardMap.weakGet(c));
		}  
		if (parent == null) {
			Log.error("Could not find card: " + c.getName());
			throw new IllegalStateException();
		} else {
			return parent.flipManager.getCardPanel(c);
		} 
	}
	
	public boolean hasCardPanelForClass(Class<? extends CardPanel> c) {
		CardPanel cardPanel = cardMap.weakGet(c);
		if (cardPanel != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean switchTo(Class<? extends CardPanel> c) {
		return switchTo(c, null);
	}

	@Override
	public boolean switchTo(Class<? extends CardPanel> c, Object newCardData) {
		return switchTo(c, newCardData, false);
	}

	@Override
	public boolean canSwitchTo(Class<? extends CardPanel> c) {
		return upwardsRecursiveSearch(c);
	}

	@Override
	public boolean isParentVisible() {
		// A root with no parent counts as visible.
		if (parent == null) {
			return true;
		}
		return parent.isVisible();
	}

	@Override
	public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c) {
		return stackCurrentCardAndSwitchTo(c, null);

	}

	@Override
	public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> c, Object newCardData) {
		return switchTo(c, newCardData, true);
	}

	@Override
	public void navigateBack() {
		// When the local stack is empty, the request goes to the parent. If there is no parent, it
		// only logs a warning. A popped card is handed to the callback, not switched to here.
		if (cardStack.empty()) { 
			if (parent == null) {                   
				Log.warning("cardStack is empty");
			} else {
				parent.flipManager.getSwitchSupport().navigateBack();
			}
		} else {
			CardPanel cp = cardStack.pop();
			callback.doNavigateBackTo(cp);
		}
	}

	@Override
	public SwitchSupport getSwitchSupport() {
		return this;
	}

	public boolean isOneOfCardsOnStack(Iterable<Class<?>> cardPanelTypes) {
		for (Object cardPanel : cardStack.toArray()) {
			if (ClassUtils.isInstanceOfAny(cardPanel, cardPanelTypes)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isCardStackEmpty() {
		return cardStack.empty();
	}
	
	/**
	 * True only when this stack and the stack of every ancestor are all empty.
	 */
	public boolean isAllCardStacksEmpty() {
		if (isCardStackEmpty()) {
			return parent == null ? true : parent.flipManager.getSwitchSupport().isAllCardStacksEmpty();
		}
		return false;
	}
	
	public boolean hasCardPanelInStack(Class<? extends CardPanel> panel) {
		for (Object panelInStack : cardStack.toArray()) {
			if (panel.isInstance(panelInStack)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * notifyOfChange returns the result unchanged and sends the event only on success, including
	 * when the target is already the current card.
	 */
	private boolean switchTo(Class<? extends CardPanel> c, Object newCardData, boolean stackCurrentCard)
	{
		boolean result = false;
		if (upwardsRecursiveSwitchTo(c, newCardData, stackCurrentCard)) {
			result = true;
		} else {
			logUnableToSwitchCard(c);
		}
		return notifyOfChange(c, result);
	}

	public static boolean notifyOfChange(final Class<? extends CardPanel> cardPanel, boolean success) {
		if (success) {
			EventNotificationService.notify(CardChangedListener.class, new NotificationStrategy<CardChangedListener>() {
				@Override
				public void notify(CardChangedListener listener) {
					listener.cardSelected(cardPanel);
				}
			});
		}
		return success;
	}
	
	/**
	 * When the class is found in an ancestor, the ancestor's own state changes, and any stacking
	 * uses the ancestor's stack. The one-element array carries the result out of the Runnable.
	 */
	private boolean upwardsRecursiveSwitchTo(final Class<? extends CardPanel> c, final Object newCardData, final boolean stackCurrentCard)
	{
		final boolean[] returnValue = new boolean[1];
		SwingUtil.invokeAndWait(new Runnable()
		{
			@Override
			public void run() {
				CardPanel newCard = cardMap.weakGet(c);
				if (newCard != null) {
					// Switching to the card that is already current skips stacking, exit and
					// enter, but still reports success.
					if (newCard != currentCard) {
						if (stackCurrentCard) {
							// The card is pushed before it exits so that navigateBack can return
							// to it later.
							doStackCurrentCard();
						}
						upcomingCard = newCard;
						exitActiveChild();
						callback.afterExit(newCard, stackCurrentCard);
						currentCard = newCard;
						callback.beforeEnter(cardMap.getNameFor(c), stackCurrentCard);
						enterActiveChild(newCardData);
					}
					returnValue[0] = true;
				} else {
					if (parent == null) {
						returnValue[0] = false;
					} else {
						returnValue[0] = parent.flipManager.getSwitchSupport().upwardsRecursiveSwitchTo(c, newCardData, stackCurrentCard);
					}
				}
			}
		});
		return returnValue[0];
	}
	
	/**
	 * Follows the same local-then-parent walk as upwardsRecursiveSwitchTo, but changes nothing.
	 */
	private boolean upwardsRecursiveSearch(final Class<? extends CardPanel> c)
	{
		final boolean[] returnValue = new boolean[1];
		SwingUtil.invokeAndWait(new Runnable()
		{
			@Override
			public void run() {
				CardPanel newCard = cardMap.weakGet(c);
				if (newCard != null) {
					returnValue[0] = true;
				} else {
					if (parent == null) {
						returnValue[0] = false;
					} else {
						returnValue[0] = parent.flipManager.getSwitchSupport().upwardsRecursiveSearch(c);
					}
				}
			}
		});
		return returnValue[0];
	}

	private void logUnableToSwitchCard(Class<? extends CardPanel> c) {
		String message = "Could not switch card. Unable to find card: " + c.getName() + ". ";
		if (currentCard != null) {
			message += "Currently in card: " + currentCard.toString() + ".";
		}
		Log.error(message);
	}

	/**
	 * On the first switch there is no current card, so nothing is pushed.
	 */
	private void doStackCurrentCard() {
		if (currentCard != null) {
			cardStack.push(currentCard);
		}
	}

	/**
	 * hashMap keys each panel by the name of the class it was registered under. actualTypeMap maps
	 * the panel's runtime class back to that class. For example, if a panel of class B is
	 * registered under A, weakGet(B) misses the name B and then finds A through actualTypeMap.
	 */
	private static class CardMap
	{
		private final HashMap<String, CardPanel> hashMap = new HashMap<String, CardPanel>();
		private final Map<Class<?>, Class<?>> actualTypeMap = new HashMap<Class<?>, Class<?>>();

		CardPanel weakGet(Class<? extends CardPanel> cardType) {
			Defense.notNull(cardType, "CardType cannot be null");
			CardPanel result = hashMap.get(cardType.getName());
			if (result == null && actualTypeMap.get(cardType) != null) {
				result = hashMap.get(actualTypeMap.get(cardType).getName());
			}
			return result;
		}

		/**
		 * Gives the registered class name for a lookup by runtime class. This name is passed to
		 * beforeEnter.
		 */
		String getNameFor(Class<? extends CardPanel> c) {
			if (actualTypeMap.containsKey(c)) {
				return actualTypeMap.get(c).getName();
			} else {
				return c.getName();
			}
		}

		public <T extends CardPanel> void put(Class<T> cardType, CardPanel cardPanel) {
			String originalTypeAsName = cardType.getName();
			hashMap.put(originalTypeAsName, cardPanel);
			// Registering a second panel under the same class replaces the first one. A runtime
			// class keeps only its latest registered class.
			actualTypeMap.put(cardPanel.getClass(), cardType);
		}

		public void resetAll() {
			for (CardPanel each : hashMap.values())
			{
				each.resetAll();
			}
		}

		public boolean canReset() {
			// An empty map gives true. Otherwise the result is false as soon as any panel cannot
			// reset.
			for (CardPanel each : hashMap.values())
			{
				if (!each.canReset())
				{
					return false;
				}
			}
			return true;
		}
	}

	public CardPanel getUpcomingCard() {
		return upcomingCard;
	}

}
