package unnamed;

/** Stores a text label returned by {@link #toString()}. */
public abstract class Label {
	public final String text;
	@Override
	public String toString() {
		return text;
	}
	
	public Label(String text) {
		this.text = text;
	}
}
