package unnamed;

public interface Transformer {
    Object transform(FutureCompleter input);
}
