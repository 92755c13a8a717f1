/*
 * Assembles a layered reader and returns it from a(). Two sources from i.a feed an h_2, an m and a
 * pii f_2, and one of two readers, k or j, is chosen from the privacy storage and the experiment
 * flags of the current configuration. The chosen reader is wrapped in g_2 and then in i, and that
 * outermost object is returned. Nothing is kept between calls, so each call to a() builds a fresh
 * chain.
 */
package com.unity3d.services.core.device.reader;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.unity3d.services.core.configuration.ConfigurationReader;
import com.unity3d.services.core.configuration.Experiments;
import com.unity3d.services.core.configuration.InitRequestType;
import com.unity3d.services.core.configuration.PrivacyConfigStorage;

import java.util.Arrays;
import java.util.Collections;

public class a_2 {

    private final ConfigurationReader a;
    private PrivacyConfigStorage b;

    public a_2(ConfigurationReader configurationReader, PrivacyConfigStorage privacyStorage) {
        this.a = configurationReader;
        this.b = privacyStorage;
    }

    /**
     * Falls back to a newly built Experiments when the reader or its current configuration is
     * null. The configuration is read anew on each call.
     */
    private Experiments b() {
        if (this.a != null && this.a.getCurrentConfiguration() != null) {
            return this.a.getCurrentConfiguration().getExperiments();
        } else {
            return new Experiments();
        }
    }

    /**
     * Builds an f_2 from three fixed lists holding ten, one and five decoded strings.
     * Arrays.asList and singletonList give lists that cannot grow.
     */
    private com.unity3d.services.core.misc.f_2 c() {
        return new com.unity3d.services.core.misc.f_2(
                Arrays.asList(
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode("")
                ),
                Collections.singletonList(CleanerStringDecoder.decode("")),
                Arrays.asList(
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode("")
                )
        );
    }

    public p a() {

        final com.unity3d.services.core.device.f_2 primaryInfo =
                com.unity3d.services.core.device.i.a(com.unity3d.services.core.device.i.a_2.a);
        final com.unity3d.services.core.device.f_2 secondaryInfo =
                com.unity3d.services.core.device.i.a(com.unity3d.services.core.device.i.a_2.b);

        // The list puts secondaryInfo before primaryInfo, and h_2 receives them in that order.
        final com.unity3d.services.core.misc.h_2 combinedInfo =
                new com.unity3d.services.core.misc.h_2(Arrays.asList(secondaryInfo, primaryInfo));
        final e_2 advertisingIdProvider = new e_2(primaryInfo);

        final h_2 tokenRequestFactory = new h_2(
                new d_2(a(InitRequestType.TOKEN)),
                com.unity3d.services.core.lifecycle.a_2.a()
        );

        final m deviceInfoCollector = new m(
                tokenRequestFactory,
                c(),
                primaryInfo,
                secondaryInfo
        );

        final com.unity3d.services.core.device.reader.pii.f_2 piiSource =
                new com.unity3d.services.core.device.reader.pii.f_2(combinedInfo);

        final p defaultReader;
        // k is used only when privacy storage was supplied and the experiments enable privacy
        // requests. A null storage, or the flag switched off, selects j instead, which gets a c_2
        // built from the same pii source, primaryInfo and experiments.
        if (this.b != null && b().isPrivacyRequestEnabled()) {
            defaultReader = new k(
                    deviceInfoCollector,
                    this.b,
                    new com.unity3d.services.core.device.reader.pii.b_2(),
                    piiSource
            );
        } else {
            final com.unity3d.services.core.device.reader.pii.c_2 d2r =
                    new com.unity3d.services.core.device.reader.pii.c_2(piiSource, primaryInfo, b());
            defaultReader = new j(deviceInfoCollector, d2r, new com.unity3d.services.core.device.reader.pii.b_2());
        }

        final g_2 cachedReader = new g_2(defaultReader,
                advertisingIdProvider.a());
        return new i(cachedReader);
    }

    /**
     * Protected, so a subclass can replace the reader handed to d_2 for the TOKEN request type.
     * The default wraps a new q with that type in an l.
     */
    protected p a(InitRequestType initRequestType) {
        return new l(new q(), initRequestType);
    }
}
