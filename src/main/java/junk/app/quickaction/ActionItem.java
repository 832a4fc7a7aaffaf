package junk.app.quickaction;

/**
 * One item of a QuickAction: its id, reported on touch, and its title.
 */
public class ActionItem {
	/**
	 * Handed to the listener as pos on every touch of this item.
	 */
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
