package com.galtaro.shopandshipmobile.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpPersonalTest extends SignUpTestBase {

    @Test
    public void smoke() {
        startSignUp();
        fillPersonal("United Arab Emirates", "lina@sns.test");
        assertTrue(signUp.findViewById(net.galtaro.ags.R.id.btnNext).isEnabled());
        click(net.galtaro.ags.R.id.btnNext);
        idleUntil(() -> server.state().account("lina@sns.test") != null);
        System.out.println(server.state().account("lina@sns.test"));
        idleUntil(() -> signUp.findViewById(net.galtaro.ags.R.id.plansContainer) != null);
    }
}
