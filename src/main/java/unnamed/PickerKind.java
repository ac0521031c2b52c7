package unnamed;

/** What a local_video picker offers: its mime filters, allowed extensions and probe. */
public enum PickerKind {
    VIDEO, AUDIO, MEDIA, SUBTITLES
}
