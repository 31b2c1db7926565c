package player;

/**
 * Wraps a player data source factory that is kept for later use.
 */
public final class DataSourceFactoryWrapper implements DataSourceFactory {

  private final com.google.android.exoplayer2.upstream.a_2.a_3 factory;

  public DataSourceFactoryWrapper(com.google.android.exoplayer2.upstream.a_2.a_3 factory) {
    this.factory = factory;
  }

}
