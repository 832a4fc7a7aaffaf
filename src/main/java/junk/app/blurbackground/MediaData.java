package junk.app.blurbackground;

/**
 * One saved image from the media store: its row id and its file path.
 */
public class MediaData {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private String id;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
