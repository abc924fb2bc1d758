package com.teltanix.slendertone.utility;

import com.teltanix.slendertone.database.Profile;
import com.teltanix.slendertone.database.Programme;
import com.teltanix.slendertone.mvp.ModelImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * The program-complete check that Main makes at the end of every session.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectProgressCalculatorTest {

    private ModelImp model;

    @Before
    public void setUp() {
        model = new ModelImp();
    }

    @After
    public void tearDown() {
        model.onDestroy();
    }

    @Test
    public void programmeTheServerHasNotDatedIsNotComplete() {
        Programme programme = new Programme();
        programme.setCode(1);
        Profile profile = new Profile();
        profile.setCurrentProgramme(programme);
        model.setOrUpdateProfile(profile, false);
        // As a program switch made offline leaves it: the code without the server's dates.
        assertFalse(ConnectProgressCalculator.isProgramComplete());
    }
}
