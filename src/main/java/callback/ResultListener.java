package callback;

// Told when the advertising id has been fetched (AdvertisingIdFetcher)
public interface ResultListener {
}
