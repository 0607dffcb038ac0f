/*
 * Collects settings for one image load: source (url or uri), target size, placeholder and error
 * drawables, a no-cache flag and a shape. Settings are stored in fields by the chained setters and
 * read only when into is called. into turns the source into a Glide model (a File, the raw string
 * or Uri, or a rewritten http URL), builds RequestOptions only when some option was set, and
 * starts the load. A uri, when set, takes precedence over a url.
 */
package com.code.space.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.toolbox.ValueType;
import com.code.space.androidlib.utils.Strings;
import com.code.space.androidlib.utils.Views;
import com.code.space.imageloader.shape.ImageLoadShape;
import com.code.space.okhttplib.NetClient;

import java.io.File;

/**
 * Description : 图片加载器
 */
public class ImageLoader {

    /**
     * Sentinel compared by identity in into to mark that neither uri nor url was given.
     */
    private static final Object noLoadTarget = new Object();

    private final RequestManager requestManager;

    private String url;
    private Uri    uri;

    private Drawable  place;
    private Drawable  error;
    private ImageLoadShape shape;

    /**
     * Integer.MAX_VALUE stays in place for any side not set, so calling only width still passes
     * MAX_VALUE as the height to override and to the resize URL.
     */
    private int     resizeWidth = Integer.MAX_VALUE;
    private int     resizeHeight = Integer.MAX_VALUE;
    
    private boolean noCache;
    /**
     * Set by either width or height; it both enables override in into and enables the resize query
     * in toAliyunResizeUrl.
     */
    private boolean hasResize;


    public ImageLoader( RequestManager mRequestManager ){
        this.requestManager = mRequestManager;
    }
    
    public static ImageLoader with( Activity activity ){
        return new  ImageLoader( GlideApp.with( activity ) );
    }
    
    public static ImageLoader with( View view ){
        return new  ImageLoader( GlideApp.with( view ) );
    }
    
    public ImageLoader load( String url ){
        this.url = url;
        return this;
    }
    
    public ImageLoader load( Uri uri ){
        this.uri = uri;
        return this;
    }

    public ImageLoader width( int width, ValueType valueType ){
        // ValueType.trans converts the given number according to the chosen unit before it is
        // stored.
        this.resizeWidth = valueType.trans( width );
        this.hasResize = true;
        return this;
    }

    public ImageLoader height( int height, ValueType valueType ){
        this.resizeHeight = valueType.trans( height );
        this.hasResize = true;
        return this;
    }

    public ImageLoader place( int placeId ){
        this.place = Views.getDrawable( placeId );
        return this;
    }

    public ImageLoader error( int errorId ){
        this.error = Views.getDrawable( errorId );
        return this;
    }

    public ImageLoader noCache( ){
        noCache = true;
        return this;
    }

    public ImageLoader setShape( ImageLoadShape shape ){
        this.shape = shape;
        return this;
    }

    public ImageLoader setRound(){
        return setShape( ImageLoadShape.CIRCLE );
    }
    
    /**
     * Three cases: a path starting with "/resources/" gets the NetClient root URL prepended, a URL
     * containing both marker substrings also gets the resize query, and anything else only goes
     * through Strings.appendHttp.
     */
    protected String url2HttpUrl( String url ){
        if ( url.startsWith( "/resources/" ) ){
            //resources图片,补上根路径
            return NetClient.getNetClient().rootUrl() + url;
        }else if ( url.contains( "aliyun" ) && url.contains( "oss" ) ){
            return toAliyunResizeUrl( Strings.appendHttp( url ) );
        }
        return Strings.appendHttp( url );
    }
    
    public ImageLoader into( ImageView imageView ){
        Object loadUrl = null;
        if ( null != uri ){
            String uriString = uri.toString();
            if ( Strings.startWithHttp( uriString ) ){
                loadUrl = url2HttpUrl( uriString );
            }else{
                File file  = new File( uri.getPath() );
                //根据uri构建加载资源,如果文件存在，则从本地加载，否则从网络加载
                if ( file.exists() ){
                    loadUrl = file;
                }else{
                    file  = new File( uri.toString() );
                    if ( file.exists() ){
                        loadUrl = file;
                    }else{
                        if ( uriString.startsWith( "file://" ) || uriString.startsWith( "assets://" ) ){
                            //如果字符串带有file/assets协议,直接从本地加载
                            loadUrl = uri;
                        }else{
                            loadUrl = url2HttpUrl( uriString );
                        }
                    }
                }
            }
        }else if ( null != url && url.length() > 0 ){
            File files = new File( url );
            if ( files.exists() ){
                //如果字符串是本地文件绝对路径
                loadUrl = files;
            }else if ( url.startsWith( "file://" ) || url.startsWith( "assets://" ) ){
                //直接从本地加载
                loadUrl = url;
            }else if ( Strings.startWithHttp( url ) ){
                loadUrl = url2HttpUrl( url );
            }else{
                Uri uri = Uri.parse( url );
                files = new File( uri.getPath() );
    
                if( files.exists() ){
                    loadUrl = files;
                }else {
                    loadUrl = url2HttpUrl( url );
                }
            }
        }else{
            //如果连 url/uri都没有, 那么直接赋值
            loadUrl = noLoadTarget;
        }
    
        if ( null != imageView ){
            if ( loadUrl == noLoadTarget ){
                // With no source nothing is loaded and the error drawable is shown directly; if no
                // error drawable was set, this clears the image.
                imageView.setImageDrawable( error );
            }else {
                RequestBuilder<Drawable> requestBuilder = requestManager.load( loadUrl );
    
                // Options are created lazily and stay null when no option was set, in which case
                // apply is skipped.
                RequestOptions requestOptions = null;
                if ( noCache ){    //是否需要禁止缓存
                    // noCache disables both the disk cache and the memory cache for this request.
                    requestOptions = new RequestOptions()
                                    .diskCacheStrategy( DiskCacheStrategy.NONE )
                                    .skipMemoryCache( true );
                }
    
    
                if (hasResize){    //如果尺寸改变,添加尺寸改变
                    if ( requestOptions == null ){
                        requestOptions = new RequestOptions();
                    }
                    requestOptions.override( resizeWidth, resizeHeight );
                }


                if (place != null){    //设置加载中显示的图片
                    if ( requestOptions == null ){
                        requestOptions = new RequestOptions();
                    }
                    requestOptions.placeholder( place );
                }

                if (error != null){    //设置加载失败时显示的图片
                    if ( requestOptions == null ){
                        requestOptions = new RequestOptions();
                    }
                    requestOptions.error( error );
                }

                if ( shape != null ) {  // 设置图片外观形状
                    if (requestOptions == null) {
                        requestOptions = new RequestOptions();
                    }
                    // The shape receives the same options object and adds its own settings to it.
                    shape.setOption( requestOptions );

                }

    
                if ( requestOptions != null ){
                    requestBuilder.apply( requestOptions );
                }
                // Starts the load into the view; the view and its request manager decide when it
                // runs.
                requestBuilder.into( imageView );
            }

        }else{
            // A null view is reported through Ex.throwE instead of starting a load.
            Ex.throwE( "Why set a null imageview?" );
        }
        return this;
    }
    
    private String toAliyunResizeUrl( String url ){
        // With a size set, "a.jpg" at 100x200 becomes
        // "a.jpg?x-oss-process=image/resize,m_fill,w_100,h_200"; otherwise the URL is returned
        // unchanged.
        if ( hasResize ){
            //设置了尺寸
            return Strings.format( "%s?x-oss-process=image/resize,m_fill,w_%d,h_%d", url, resizeWidth, resizeHeight );
        }else{
            return url;
        }
    }
}
