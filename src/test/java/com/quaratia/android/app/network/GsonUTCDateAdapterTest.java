/*
 * Checks that the Gson converters of the app's Retrofit client read and write dta_create as UTC,
 * whatever the JVM default zone is. The default zone is switched away from UTC, a JSON body is
 * converted into a channel and back, and the original zone is restored in finally so later tests
 * are not affected.
 */
package com.quaratia.android.app.network;

import static org.junit.Assert.assertEquals;

import com.quaratia.android.app.AppTestRunner;
import com.quaratia.android.app.model.ChannelModel;

import java.lang.annotation.Annotation;
import java.time.Instant;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

@RunWith(AppTestRunner.class)
public class GsonUTCDateAdapterTest {

    @Test
    public void responseDatesAreReadAndWrittenAsUtcWhateverTheDeviceZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is nine hours ahead of UTC. A parser using the default zone would read 10:15 as
        // 01:15 UTC, nine hours early, and the epoch check would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Retrofit retrofit = ApiClient.getClientWithHeaders(RuntimeEnvironment.getApplication(), null);
            ChannelModel channel = retrofit.<ChannelModel>responseBodyConverter(ChannelModel.class, new Annotation[0])
                    .convert(ResponseBody.create(MediaType.get("application/json"), "{\"id\":5,\"dta_create\":\"2026-03-01 10:15:30.250\"}"));
            // The expected value is built with Instant.parse and a Z suffix, so it is UTC no
            // matter which zone is set.
            assertEquals(Instant.parse("2026-03-01T10:15:30.250Z").toEpochMilli(), channel.getChannelCreationDate().getTime());

            RequestBody body = retrofit.<ChannelModel>requestBodyConverter(ChannelModel.class, new Annotation[0], new Annotation[0]).convert(channel);
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Writing the parsed date back must give the same wall-clock text with milliseconds. A
            // writer using the default zone would print 19:15 instead.
            assertEquals(true, buffer.readUtf8().contains("\"dta_create\":\"2026-03-01 10:15:30.250\""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
