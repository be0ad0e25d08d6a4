console.log('Tap Game started');
