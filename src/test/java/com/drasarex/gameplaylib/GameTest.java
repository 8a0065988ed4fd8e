package com.drasarex.gameplaylib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        Game.Instance().release();
    }

    @Test
    public void modelLoadedFromTheGameFolderTakesTouchesWhileShown() throws Exception {
        File game = folder.newFolder("game");
        new File(game, "models").mkdirs();
        new File(game, "models/arrow.gpb").createNewFile();
        Game g = Game.Instance();
        g.init(game.getPath() + File.separator, false, 30);
        g.setViewSize(1280, 720);
        g.run();
        g.loadModel("models/arrow.gpb", "models/", 1);
        g.showModel(1);
        assertTrue(g.touchEvent(0, 640, 360, 0));
        assertFalse("outside the view", g.touchEvent(0, 1300, 360, 0));
        g.hideModel(1);
        assertFalse(g.touchEvent(0, 640, 360, 0));

        g.loadModel("models/missing.gpb", "models/", 2);
        g.showModel(2);
        assertFalse("a model whose file is missing is not shown", g.touchEvent(0, 640, 360, 0));
    }

    @Test
    public void secondInitIsIgnoredUntilRelease() throws Exception {
        File game = folder.newFolder("game");
        new File(game, "m.gpb").createNewFile();
        Game g = Game.Instance();
        g.init(game.getPath() + File.separator, false, 30);
        g.setViewSize(100, 100);
        g.run();
        g.loadModel("m.gpb", "", 1);
        g.showModel(1);
        g.init("/elsewhere/", false, 30);
        assertTrue("the game and its model survive a second init", g.touchEvent(0, 10, 10, 0));

        g.release();
        Game fresh = Game.Instance();
        assertNotSame(g, fresh);
        fresh.frame();
        assertFalse("released game has no models", fresh.touchEvent(0, 10, 10, 0));
    }
}
