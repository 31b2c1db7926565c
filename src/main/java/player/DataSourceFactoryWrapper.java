/*
 * Implements ExoPlayer's DataSource.Factory by passing each createDataSource call to the factory
 * given at construction. It adds no behavior of its own.
 */
package player;

public final class DataSourceFactoryWrapper implements com.google.android.exoplayer2.upstream.DataSource.Factory {

  private final com.google.android.exoplayer2.upstream.DataSource.Factory factory;

  public DataSourceFactoryWrapper(com.google.android.exoplayer2.upstream.DataSource.Factory factory) {
    this.factory = factory;
  }

  @Override
  public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
    return factory.createDataSource();
  }

}
