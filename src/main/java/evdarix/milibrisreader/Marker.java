package evdarix.milibrisreader;

// Tag type without members.
public interface Marker {}
