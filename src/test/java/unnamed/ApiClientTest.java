/*
 * Tests ApiClient against a PortalStub server, with "demo" signed in before each test. The checks
 * cover MAC signing against a known HMAC-SHA256 vector, token refresh and retry, signing with the
 * stored algorithm cleared, and episode paging. Request counts per path on the server show how
 * many calls the client made.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.mimetec.hash.Hash;
import com.mimetec.portal.PortalStub;
import com.mimetec.signing.MacSigner;
import com.mimetec.stalkertv.SignedIn;
import com.mimetec.stalkertv.users.User;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Request signing, the 401 refresh path and paging of ApiClient against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private PortalStub portal;
    private User user;
    private ApiClient client;

    @Before
    public void setUp() {
        portal = PortalStub.start();
        // signIn returns the stored User whose tokens and MAC key the client uses.
        user = SignedIn.signIn(portal, "demo", "demo");
        Context context = RuntimeEnvironment.getApplication();
        client = ApiClient.getInstance(context);
    }

    @After
    public void tearDown() {
        portal.close();
    }

    @Test
    public void signsWithKeyedHash() {
        // RFC 4231, test case 2: HMAC-SHA256 of "what do ya want for nothing?" under "Jefe"
        byte[] mac = new BigInteger("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", 16).toByteArray();
        // BigInteger.toByteArray adds a leading zero sign byte when the top bit is set, so taking
        // the last 32 bytes always yields exactly the 32-byte digest.
        String expected = Base64.getEncoder().encodeToString(java.util.Arrays.copyOfRange(mac, mac.length - 32, mac.length));
        assertEquals(expected, new Hash().sign("what do ya want for nothing?", "Jefe"));
        // MacSigner must give the same signature as Hash keyed with the user's MAC key.
        assertEquals(new Hash().sign("base", user.getMacKey()), MacSigner.getInstance().sign("base"));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetried() {
        String oldToken = user.getAccessToken();
        // The /token count is taken as a baseline, because signIn already made requests.
        int signIns = portal.requestCount("/token");
        portal.expireTokens();

        ApiResponse response = client.getModules(user);

        assertFalse(response.isError());
        // Two /modules calls are expected: the first carries the expired token, then one /token
        // refresh follows and the call is retried with the new token stored on the user.
        assertEquals(2, portal.requestCount("/modules"));
        assertEquals(signIns + 1, portal.requestCount("/token"));
        assertNotEquals(oldToken, user.getAccessToken());
    }

    @Test
    public void aMacTokenWithNoStoredAlgorithmIsSignedAsPlainMac() {
        // Clearing both the algorithm and the account checks that signing still succeeds without
        // them.
        user.macAlgorithm = null;
        user.account = null;

        assertFalse(client.getModules(user).isError());
    }

    @Test
    public void episodesAreReadPageByPage() {
        // season 1 of series 601 has 3 episodes; the portal's pages hold 2
        ArrayList<EpisodeItem> episodes = client.getEpisodes(user, 601, 1);

        assertEquals(3, episodes.size());
        // Three episodes at two per page take two page requests.
        assertEquals(2, portal.requestCount("/seasons/1/episodes"));
    }
}
