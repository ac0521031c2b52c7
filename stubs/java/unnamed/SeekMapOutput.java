package unnamed;

/** Stand-in for media3 ExtractorOutput, the part that PodcastUpdateHelper implements. */
public interface SeekMapOutput {
    void seekMap(SeekMap seekMap);

    void endTracks();
}
